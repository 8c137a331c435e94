/*
 * Asks the activity's view model to load languages for the activity's list type and its current
 * selection.
 */
package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity

suspend fun selectLanguages(activity: LanguageSelectionActivity){
    activity.viewModel.value.loadLanguages(activity, activity.listType, activity.selectedLanguage)
}
