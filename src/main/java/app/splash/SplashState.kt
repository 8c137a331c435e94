/*
 * Splash UI state. The version stays null until fetched, and isReady starts false.
 */
package app.splash

import model.VersionInfo

data class SplashState(
    val version: VersionInfo? = null,
    val isReady: Boolean = false
)
