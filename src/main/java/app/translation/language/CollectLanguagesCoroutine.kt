/*
 * Collects the view model's UI state. Each time loading has finished, it submits the language list
 * to the adapter and scrolls to the selected entry.
 */
package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity

suspend fun collectLanguages(activity: LanguageSelectionActivity){

    val state = activity.viewModel.value.uiState

    // This call returns only when the state flow completes.
    state.collect {

        if (!it.isLoading) {

            activity.adapter.submitList(it.languageList)
            val selectedIndex = it.languageList.indexOfFirst { item -> item.isSelected }

            // indexOfFirst returns -1 when no item is selected, and then no scroll happens.
            if (selectedIndex != -1) {
                activity.binding.recyclerView.smoothScrollToPosition(selectedIndex)

            }
        }
    }
}
