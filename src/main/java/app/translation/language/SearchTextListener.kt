package app.translation.language

import androidx.lifecycle.viewModelScope
import app.locale.Debouncer
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.p0_2

class SearchTextListener(private val activity: LanguageSelectionActivity) : Debouncer.TextChangeListener {

    override fun onDebounced(text: String) {

        val viewModel = activity.viewModel.value
        // Launched in viewModelScope, so a pending search is cancelled when the view model clears.
        viewModel.viewModelScope.launch(p0_2.b) {
            searchLanguages(viewModel, text)

        }
    }

}
