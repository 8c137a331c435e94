/*
 * Consent screen state; version stays null until a fetch supplies it.
 */
package app.consent

import model.VersionInfo

data class ConsentState(
    val version: VersionInfo? = null
)
