/*
 * Fetches version info through the view model's repository, stores it in the screen state, then
 * logs result and timing to analytics.
 */
package app.consent

import com.obdarel.screen.consent.ConsentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun fetchVersion(
    viewModel: ConsentViewModel,
) {
    // Timing brackets only the repository call, so processingTime excludes the state update and
    // logging.
    val startTime = System.currentTimeMillis()
    val (version, isSuccess) = viewModel.repository.fetchVersion()
    val endTime = System.currentTimeMillis()
    // update retries its copy atomically, so concurrent changes to other state fields are kept.
    viewModel.state.update {
        it.copy(version = version)
    }
    // Logging runs on IO after the state is set; the caller resumes once logging finishes.
    withContext(Dispatchers.IO) {
        viewModel.analytics.logEvent(
            "VersionChecked",
            mapOf(
                "responseSuccess" to isSuccess.toString(),
                "hasUpdate" to (version.latestVersionCode > 10).toString(),
                "updateRequired" to (version.minVersionCode > 10).toString(),
                "processingTime" to (endTime - startTime).toString()
            ),
        )
    }
}
