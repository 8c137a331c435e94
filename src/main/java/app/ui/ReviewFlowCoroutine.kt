/*
 * Invoking suspends until userRepository.saveReviewDialog finishes, and does nothing else.
 */
package app.ui

import com.obdarel.ChatActivity

internal class ReviewFlowCoroutine(private val activity: ChatActivity) {
    suspend operator fun invoke() {
        activity.userRepository.saveReviewDialog()
    }
}
