package app.translation.ui

import app.chat.SpeechChat
import app.ideas.ChipClickListener
import app.ui.ChatActionClickListener
import app.ui.ChatMenuClickListener

/** Row actions of [ChatMessageAdapter]: they run the shared listeners' translator cases. */

/** Copies the row's text (user rows: ChatMenuClickListener case 3, replies: ChatActionClickListener's default case). */
fun SpeechChat.onCopyClick(holder: ChatMessageAdapter.MessageViewHolder) {
    if (chat.isUser) {
        // Case 3 receives the row's own copy button as the clicked view.
        ChatMenuClickListener(holder, this, 3).onClick(holder.chatMeCopy)
    } else {
        // Case 9 reaches ChatActionClickListener's default case, which copies the reply.
        ChatActionClickListener(holder, this, 9).onClick(holder.chatPartnerCopy)
    }
}

/** Shares the row's text through the system chooser (ChipClickListener case 1). */
fun SpeechChat.onShareClick(holder: ChatMessageAdapter.MessageViewHolder) {
    // The view passed matches the side this row shows.
    ChipClickListener(1, holder, this).onClick(if (chat.isUser) holder.chatMeShare else holder.chatPartnerShare)
}

/** Speaks the row's text through the holder's listener. */
fun SpeechChat.onSpeakClick(holder: ChatMessageAdapter.MessageViewHolder, position: Int) {
    if (chat.isUser) {
        // position is passed through so the listener acts on this row.
        ChatItemMenuClickListener(holder, this, position).onClick(holder.chatMeSpeak)
    } else {
        ChatItemOptionClickListener(holder, this, position).onClick(holder.chatPartnerSpeak)
    }
}
