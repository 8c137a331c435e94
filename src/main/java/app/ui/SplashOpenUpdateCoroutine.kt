/*
 * Logs UpdateDialogShow with updateRequired as the string true or false.
 */
package app.ui

import com.obdarel.SplashActivity

fun SplashActivity.openUpdate(updateRequired: Boolean) {
        eventTracker.logEvent("UpdateDialogShow", mapOf("updateRequired" to updateRequired.toString()))
}
