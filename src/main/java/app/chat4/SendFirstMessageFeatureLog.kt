/*
 * Logs Chat_First_Message with feature ai_friends on first use, then clears that first-use flag;
 * both repository calls run on the IO dispatcher.
 */
package app.chat4

import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.sendFirstMessageFeatureLog() {
    if (withContext(Dispatchers.IO) { userRepository.isAiFriendsChatFirstUse() }) {
        analytics.logEvent("Chat_First_Message", mapOf("feature" to "ai_friends"))
        withContext(Dispatchers.IO) { userRepository.updateAiFriendsChatFirstUse() }
    }
}
