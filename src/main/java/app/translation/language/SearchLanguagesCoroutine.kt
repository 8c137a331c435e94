/*
 * Filters the view model's full language list by a query and publishes the result into its UI
 * state.
 */
package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.flow.update

fun searchLanguages(viewModel: LanguageSelectionViewModel, query : String){
    viewModel._uiState.update { it.copy(isLoading = true) }
    // Matching ignores case and checks both name and code. An empty query keeps every item.
    val filteredList = viewModel.languageItems.filter {
        it.nameLabel.contains(query, ignoreCase = true) || it.language.code.contains(query, ignoreCase = true)

    }

    viewModel._uiState.update { it.copy(languageList = filteredList, isLoading = false) }
}
