/*
 * Logs Chat_First_Response with feature ai_friends on the first response, then records it; both
 * repository calls run on the IO dispatcher.
 */
package app.chat4

import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.sendResponseFeatureLog() {
    if (withContext(Dispatchers.IO) { userRepository.isAiFriendsChatResponseFirstUse() }) {
        analytics.logEvent("Chat_First_Response", mapOf("feature" to "ai_friends"))
        withContext(Dispatchers.IO) { userRepository.updateAiFriendsResponseFirstUse() }
    }
}
