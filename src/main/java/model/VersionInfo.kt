package model

/**
 * Version codes from the version JSON: below minVersionCode an update is required, below
 * latestVersionCode one is recommended. Nothing known reads as VersionInfo(0, 0).
 */
data class VersionInfo(
    val minVersionCode: Int = 0,
    val latestVersionCode: Int = 0
)
