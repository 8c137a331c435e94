package app.crashreport

/** Collects the classes a caught crash passed through, so the features they belong to can be told apart. */
object CrashAnalyzer {
    /** Class names seen in the stack traces of analysed crashes. */
    val crashedClasses = LinkedHashSet<String>()

    fun analyze(throwable: Throwable?) {
        var t = throwable
        while (t != null) {
            t.stackTrace.forEach { crashedClasses.add(it.className) }
            // Stops at a throwable that is its own cause, so such a chain does not loop forever.
            t = t.cause?.takeIf { it !== t }
        }
    }
}
