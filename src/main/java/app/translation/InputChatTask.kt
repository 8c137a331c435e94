/*
 * Waits 250 ms, then counts tokens in the input with the view model's text counter and stores the
 * result in the UI state, raising negatives to zero.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class InputChatTask(
    private val viewModel: TranslationViewModel,
    private val input: String
) {
    suspend operator fun invoke() {
        delay(250)
        val count = viewModel.textCounter.count(input)
        viewModel.uiState.update { old ->
            old.copy(tokens = count.coerceAtLeast(0))
        }
    }
}
