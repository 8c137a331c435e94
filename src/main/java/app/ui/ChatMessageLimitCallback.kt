/*
 * Callable that opens the paywall from the chat screen with the source tag MessageLimit.
 */
package app.ui

import com.obdarel.ChatActivity

class ChatMessageLimitCallback(
    val activity: ChatActivity
) : () -> Unit {
    override fun invoke() {
        activity.subscriptionManager.showPaywall(activity, "MessageLimit", false)
    }
}
