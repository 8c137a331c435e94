/*
 * Asks the fragment's view model to initialize its model.
 */
package app.translation.ui

class InitModelJob {
    companion object {
        suspend fun run(fragment: TranslationFragment) {
            fragment.viewModel.initModel()
        }
    }
}
