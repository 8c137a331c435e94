/*
 * Runs SttFirstUseCheck against the view model's user repository on the IO dispatcher, suspending
 * the caller and returning the check's result.
 */
package app.translation

import app.user.repository.SttFirstUseCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SttFirstUseContinuation(
    private val viewModel: com.obdarel.screen.translation.TranslationViewModel
) {

    suspend fun execute() = withContext(Dispatchers.IO) {
        SttFirstUseCheck(
            repository = viewModel.userRepository
        )()
    }
}
