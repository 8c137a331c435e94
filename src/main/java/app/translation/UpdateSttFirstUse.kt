/*
 * Calls the user repository's updateSttFirstUse on the IO dispatcher and suspends until it
 * finishes, returning nothing.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateSttFirstUse(
    private val viewModel: TranslationViewModel,
) {
    suspend operator fun invoke(){
        withContext(Dispatchers.IO) {
            viewModel.userRepository.updateSttFirstUse()
        }
    }
}
