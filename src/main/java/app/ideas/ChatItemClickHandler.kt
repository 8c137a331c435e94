/*
 * Handles a tap on a chat history row in one of three ways. In selection mode it flips the row's
 * selected flag by running AddSelectedChatJob on the view model scope. Otherwise paid users get an
 * analytics event and ChatActivity opens for the room, while other users see the paywall.
 */
package app.ideas

import android.content.Intent
import androidx.lifecycle.viewModelScope
import chat.history.ChatItem
import app.menu.coroutine.AddSelectedChatJob
import com.obdarel.ChatActivity
import kotlinx.coroutines.launch

class ChatItemClickHandler(
    val fragment: HistoryFragment
) : (ChatItem) -> Unit {

    override fun invoke(chat: ChatItem) {
        val chatId = chat.chatRoomId

        val selectionEnabled = fragment.selectionEnabled

        if (selectionEnabled) {
            val isSelected = chat.isSelected
            // The new flag is the inverse of the row's current one, so a tap on a selected row
            // deselects it.
            val newSelection = when (isSelected) {
                true -> false
                else -> true
            }
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch {
                AddSelectedChatJob(viewModel, newSelection, chatId)()
            }
        } else {
            val paidVersion = fragment.viewModel.menuState.value.paidVersion
            if (paidVersion) {
                val chats = fragment.viewModel.chatHistoryState.value.chats

                // Calculate index of clicked chat (the list size when it is missing)
                var index = 0
                // Scans for the first row with the clicked room id; for rows A, B, C and a tap on
                // B the loop stops at index 1, which is logged as "1".
                for (chatItem in chats) {
                    if (chatItem.chatRoomId == chatId) break
                    index++
                }

                // Log event
                fragment.eventTracker.logEvent("ChatHistory_ChatOpen", mapOf("chat_index" to index.toString()))

                // Start chat activity
                val intent = Intent(fragment.requireActivity(), ChatActivity::class.java)
                intent.putExtra("roomId", chatId)
                intent.putExtra("topicId", chat.topicId)
                fragment.requireActivity().startActivity(intent)
            } else {
                // The paywall is skipped when the fragment has no activity.
                fragment.activity?.let { activity ->
                    fragment.subscriptionManager.showPaywall(activity, "HistoryItemChat", false)
                }
            }
        }
    }
}
