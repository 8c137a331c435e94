package app.sdk

/** SDK-wide switches read by the crash guard. */
object SdkSettings {
    /** Whether caught crashes are analysed and saved; off unless the app turns it on. */
    @JvmStatic
    var reportingEnabled = false

    @JvmStatic
    fun isReportingEnabled(): Boolean = reportingEnabled
}
