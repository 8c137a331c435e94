/*
 * Sets the review-dialog flag in UI state from the review manager, but only while no interstitial
 * or rewarded ad is loaded and no purchase flow is launched.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

internal class ReviewDialogStateCheck(
    private val viewModel: TranslationViewModel,
) {
    suspend operator fun invoke() {
        // Otherwise showReviewDialog keeps its previous value.
        if (!viewModel.isAdInterstitialLoaded() && !viewModel.isAdRewardedLoaded() && !viewModel.isPurchaseFlowLaunched) {
            viewModel.uiState.update {
                it.copy(
                    showReviewDialog = viewModel.reviewManager.shouldShowReview()
                )
            }
        }
    }
}
