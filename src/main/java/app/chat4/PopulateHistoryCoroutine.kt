package app.chat4

import com.obdarel.screen.chat.ChatViewModel

import app.chat.Chat

/**
 * populateChatHistory()
 * 기존 대화 모음 분석 대상 추가
 */
suspend fun ChatViewModel.populateChatHistory(
    chats: List<Chat>
) {
    chats.forEach {
        historyChats.add(it)
        // Trimmed here, while the live reply path counts the untrimmed message.
        historyTokens[it.id] = tokenManager.count(it.message.trim())
    }
}
