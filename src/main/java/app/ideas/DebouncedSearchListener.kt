/*
 * Reloads history in the view model with the search text once the debouncer reports it, but only
 * while the fragment is attached to an activity.
 */
package app.ideas

import androidx.lifecycle.viewModelScope
import app.menu.coroutine.loadHistory
import app.locale.Debouncer
import kotlinx.coroutines.launch

class DebouncedSearchListener(
    val fragment: HistoryFragment
) : Debouncer.TextChangeListener {
    override fun onDebounced(text: String) {
        if (fragment.activity != null && fragment.isAdded) {
            // runCatching covers only the view model lookup and the launch; failures inside the
            // coroutine are not caught here.
            runCatching {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.loadHistory(text)
                }
            }
        }
    }
}
