/*
 * Mirrors every edit of the search field into the view model state as chatText. It then restarts
 * the InputChatTask on the new text. Only the latest task is kept: the previous inputJob is
 * cancelled before the new one is stored.
 */
package app.translation.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.viewModelScope
import app.translation.InputChatTask
import kotlinx.coroutines.launch

class SearchTextWatcher(
    private val fragment: TranslationFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        fragment.apply {
            val input = editable.toString()
            viewModel.updateUiState { it.copy(chatText = input) }
            viewModel.inputJob?.cancel()
            // The task runs in viewModelScope, so it is tied to the view model's lifetime and not
            // the fragment's.
            viewModel.inputJob = viewModel.viewModelScope.launch { InputChatTask(viewModel, input)() }
        }
    }
}
