package app.chat4

import com.obdarel.screen.chat.ChatViewModel

import app.chat.Chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * saveChats()
 * 대화 저장
 */
suspend fun ChatViewModel.saveChats(
    chats: List<Chat>
) {
    // AI-friend chats save by room id through the AI friend store; other chats save through the chat store.
    if(!isLorvaRio) {
        // With no room set, nothing is saved and the call simply returns.
        val target = room ?: return
        // 대화 저장
        withContext(Dispatchers.IO) {
            repository.saveChats(chats, target)
        }
    } else {
        val target = room ?: return
        // 대화 저장
        withContext(Dispatchers.IO) {
            aiFriendsRepository.saveChats(chats, target.roomId)
        }
    }
}
