/*
 * Handles taps on chat list items. In select mode it flips the tapped item's selection through
 * setChatSelected in the view model's scope. Otherwise it logs the item's position in the current
 * list and opens ChatActivity with the room and topic ids.
 */
package com.obdarel.screen.chathistory.ui

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.chathistory.setChatSelected
import chat.history.ChatItem
import com.obdarel.ChatActivity
import kotlinx.coroutines.launch

class ChatOpenHandler(private val activity: ChatHistoryActivity) : (ChatItem) -> Unit {
    override fun invoke(chat: ChatItem) {
        val roomId = chat.chatRoomId
        if (activity.selectMode) {
            val nextSelected = !chat.isSelected // true면 false로 바꾸기
            activity.viewModel.viewModelScope.launch {
                setChatSelected(activity.viewModel, nextSelected, roomId)
            }
        } else {
            // The index is the position of the first item with this room id, so a match at the
            // third item gives 2; if nothing matches, it ends up equal to the list size.
            var index = 0
            for (item in activity.viewModel.uiState.value.chats) {
                if (item.chatRoomId == roomId) {
                    break
                }
                index++
            }
            activity.eventTracker.logEvent(
                "ChatHistory_ChatOpen",
                mapOf(Pair("chat_index", index.toString()))
            )

            Intent(activity, ChatActivity::class.java).apply {
                putExtra("roomId", roomId)
                putExtra("topicId", chat.topicId)
                activity.startActivity(this)
            }
        }
    }
}
