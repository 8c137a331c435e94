/*
 * Calling the object forwards its stored message to the activity's adManager, if there is one.
 */
package app.ui

import com.obdarel.ChatActivity

class ChatInputCallback(
    private val activity: ChatActivity,
    private val message: String,
) : () -> Unit {
    override fun invoke() {
        activity.adManager?.handleMessage(message)
    }
}
