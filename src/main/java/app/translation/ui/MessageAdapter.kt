/*
 * Shows translation chat rows using ChatMessageAdapter's holder and diff callback. Each row fills
 * either the user half or the partner half of the layout and hides the other. Copy, share and
 * speak are wired here rather than in the holder, which receives a listener that does nothing.
 * Copy and share log an event before calling itemClickListener, and the speak icon follows the
 * item's isPlayed state.
 */
package app.translation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.chat.SpeechChat
import com.obdarel.R
import java.text.SimpleDateFormat

/**
 * The translate tab's chat rows (layout chat_message_item): user text on one side, the translation on
 * the other. Copy, share and speak taps go to [itemClickListener] as a [TranslationConstants] event id with the row's item
 * and position.
 */
class MessageAdapter(
    private val eventTracker: AnalyticsLogger,
    private val itemClickListener: (eventId: Int, speechChat: SpeechChat, position: Int) -> Unit,
) : ListAdapter<SpeechChat, ChatMessageAdapter.MessageViewHolder>(ChatMessageAdapter.MessageDiffCallback) {

    /**
     * 12-hour clock with an AM/PM marker, e.g. 02:05 PM; this one instance is shared by every
     * holder and bind.
     */
    private val dateFormat = SimpleDateFormat("hh:mm aaa")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageAdapter.MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_message_item, parent, false)
        return ChatMessageAdapter.MessageViewHolder(view, dateFormat, eventTracker, NoItemClick)
    }

    override fun onBindViewHolder(holder: ChatMessageAdapter.MessageViewHolder, position: Int) {
        val item = getItem(position)
        val chat = item.chat
        holder.chatMeContainer.visibility = if (chat.isUser) View.VISIBLE else View.GONE
        holder.chatPartnerContainer.visibility = if (chat.isUser) View.GONE else View.VISIBLE
        // The five views are chosen by side once, so the binding below is written once for both
        // halves.
        val text = if (chat.isUser) holder.chatMeText else holder.chatPartnerText
        val date = if (chat.isUser) holder.chatMeDate else holder.chatPartnerDate
        val copy = if (chat.isUser) holder.chatMeCopy else holder.chatPartnerCopy
        val share = if (chat.isUser) holder.chatMeShare else holder.chatPartnerShare
        val speak = if (chat.isUser) holder.chatMeSpeak else holder.chatPartnerSpeak
        text.text = chat.message
        date.text = dateFormat.format(chat.updatedAt)
        // A reply still streaming offers no actions yet.
        val actions = if (chat.isUser || chat.isCompleted) View.VISIBLE else View.GONE
        copy.visibility = actions
        share.visibility = actions
        speak.visibility = actions
        copy.setOnClickListener {
            eventTracker.logEvent("Chat_Copy", mapOf("user" to chat.isUser.toString()))
            // bindingAdapterPosition is read at click time, so it follows moves made after
            // binding; it is RecyclerView.NO_POSITION while the row is being removed.
            itemClickListener(TranslationConstants.TRANSLATION_ACTION_COPY, item, holder.bindingAdapterPosition)
        }
        share.setOnClickListener {
            eventTracker.logEvent("Chat_Share", mapOf("user" to chat.isUser.toString()))
            itemClickListener(TranslationConstants.TRANSLATION_ACTION_SHARE, item, holder.bindingAdapterPosition)
        }
        speak.setOnClickListener { itemClickListener(TranslationConstants.TRANSLATION_ACTION_SPEAK, item, holder.bindingAdapterPosition) }
        // ic_stop while isPlayed is true, ic_speaker otherwise; the icon changes only when a new
        // item causes a rebind.
        speak.setBackgroundResource(if (item.isPlayed) R.drawable.ic_stop else R.drawable.ic_speaker)
    }

    /** The shared holder's own listener is not used by these rows. */
    private object NoItemClick : ChatMessageAdapter.ItemClickListener {
        /**
         * Does nothing; taps on these rows reach itemClickListener through the listeners set in
         * onBindViewHolder instead.
         */
        override fun onTextToSpeechItemClick(position: Int, message: String) {}
    }
}
