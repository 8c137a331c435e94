/*
 * On click, hands the chat's message text and its list position to the holder's
 * onSpeakClickListener.
 */
package app.ui

import android.view.View
import app.chat.SpeechChat

class ChatSelectClickListener(val holder: ChatAdapter.ChatViewHolder, val chat: SpeechChat, val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.onSpeakClickListener.invoke(chat.chat.message, position)
    }
}
