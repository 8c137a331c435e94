/*
 * Closes the chat history activity on back press; passing true enables this callback from
 * creation.
 */
package app.chat.ui

import androidx.activity.OnBackPressedCallback
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity

class ChatHistoryBackCallback(private val activity: ChatHistoryActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
