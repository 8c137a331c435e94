package unnamed

/** Kotlin's `orEmpty().trim()` under its shrunk name (a kotlin-stdlib copy, as the other stdlib pieces). */
object TextFormatter {
    fun format(text: CharSequence?): String = text?.toString().orEmpty().trim()
}
