package app.crashreport

/** One caught crash, kept in memory once saved. */
class CrashReport(val throwable: Throwable?, val type: Type) {

    enum class Type { CrashShield }

    val timestamp: Long = System.currentTimeMillis()

    fun save() {
        // The list is shared, so saves from several threads lock it to avoid interleaving.
        synchronized(saved) { saved.add(this) }
    }

    companion object {
        /** Reports saved in this process, oldest first. */
        val saved = ArrayList<CrashReport>()
    }
}
