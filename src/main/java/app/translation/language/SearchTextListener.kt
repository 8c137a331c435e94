/*
 * Receives debounced search text and runs the language filter in the view model's scope on the IO
 * dispatcher.
 */
package app.translation.language

import androidx.lifecycle.viewModelScope
import app.locale.Debouncer
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class SearchTextListener(private val activity: LanguageSelectionActivity) : Debouncer.TextChangeListener {

    override fun onDebounced(text: String) {

        val viewModel = activity.viewModel.value
        // Each debounced text starts its own coroutine, and earlier ones are not cancelled here.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            searchLanguages(viewModel, text)

        }
    }

}
