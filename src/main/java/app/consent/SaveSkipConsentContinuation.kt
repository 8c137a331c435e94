/*
 * Suspends while the view model's repository saves that consent was skipped.
 */
package app.consent

import com.obdarel.screen.consent.ConsentViewModel

suspend fun saveSkipConsent(
    viewModel: ConsentViewModel,
) {
    viewModel.repository.saveSkipConsent()
}
