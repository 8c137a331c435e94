/*
 * Applies each emitted translation state to the activity. Footer and body visibility follow the
 * paid flag, and a pending review request starts the in-app review flow.
 */
package app.ui

import androidx.core.view.isVisible
import app.translation.TranslationState
import com.obdarel.TranslationActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.fentavik.SmartManager

/**
 * Updates the layouts of [TranslationActivity] for each state and asks for a review when the state requests it.
 */
internal class TranslationStateCollector(private val activity: TranslationActivity) :
    FlowCollector<TranslationState> {
    override suspend fun emit(value: TranslationState) {
        // When SmartManager.trackingEnabled is false, both layouts stay hidden. Otherwise exactly
        // one shows: the body for paid users and the footer for free users.
        activity.binding.footerLayout.isVisible =
            if (SmartManager.trackingEnabled) !value.isPaidVersion else false
        activity.binding.bodyLayout.isVisible =
            if (SmartManager.trackingEnabled) value.isPaidVersion else false
        if (!value.isLoading && value.showReviewDialog) {
            // The flag is cleared before the request so that later emissions don't ask again. The
            // review runs only if the request task succeeds.
            activity.viewModel.uiState.update { it.copy(showReviewDialog = false) }
            activity.reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) InAppReview(activity, task, activity)
            }
        }
    }
}
