package app.translation.ui

import android.view.View
import app.chat.SpeechChat

/**
 * Reports the bound position and chat message; the clicked view is ignored.
 */
class ChatItemMenuClickListener(
    private val holder: ChatMessageAdapter.MessageViewHolder,
    private val chat: SpeechChat,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val message = chat.chat.message
        holder.itemClickListener.onTextToSpeechItemClick(position, message)
    }
}
