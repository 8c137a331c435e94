/*
 * Splash step that fetches version info on the IO dispatcher, stores it in the view model state,
 * then logs timing and update flags to analytics.
 */
package app.splash

import com.obdarel.screen.splash.SplashViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SplashViewModel.fetchVersion() {
    val startTime = System.currentTimeMillis()
    // Destructures the repository result into version info and a success flag.
    val (versionInfo, isSuccess) = withContext(Dispatchers.IO) {
        return@withContext appRepository.fetchVersion()
    }
    val endTime = System.currentTimeMillis()
    // Wall-clock milliseconds of the repository call only. For example, a start of 1000 and an end
    // of 1250 gives 250.
    val handlingTime = endTime - startTime
    // The state is updated before logging, so observers get the version without waiting for
    // analytics.
    state.update { it.copy(version = versionInfo) }
    withContext(Dispatchers.IO) {
        analyticsLogger.logEvent(
            "VersionChecked",
            mapOf(
                "responseSuccess" to isSuccess.toString(),
                "hasUpdate" to (versionInfo.latestVersionCode > 10).toString(),
                "updateRequired" to (versionInfo.minVersionCode > 10).toString(),
                "processingTime" to handlingTime.toString()
            )
        )
    }
}
