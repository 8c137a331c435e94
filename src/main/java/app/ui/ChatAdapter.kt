/*
 * Shows a list of SpeechChat entries in a RecyclerView, one row per entry. Each row layout holds
 * both a user bubble and a partner bubble, and binding shows only the one that matches
 * chat.isUser. ListAdapter diffs each submitted list through ChatDiffCallback. onCreateViewHolder
 * inflates the compact or full layout and gives every holder the shared time formatter, tracker
 * and speak callback, and onBindViewHolder fills in text, time, button visibility and click
 * listeners. Speak buttons receive the adapter position, while copy and share buttons receive a
 * constant 0.
 */
package app.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.chat.SpeechChat
import com.obdarel.ChatMessageSpeakLambda
import com.obdarel.R
import java.text.SimpleDateFormat

/**
 * compact selects the row layout; eventTracker and speakClickListener are not used by the adapter
 * directly but are handed to every holder so click listeners can reach them through it.
 */
class ChatAdapter(
    private val eventTracker: AnalyticsLogger,
    private val compact: Boolean,
    speakClickListener: (String, Int) -> Unit
) : ListAdapter<SpeechChat, ChatAdapter.ChatViewHolder>(ChatDiffCallback) {

    private val speakClickListener: (String, Int) -> Unit = speakClickListener

    /**
     * Looks up the views of both bubbles once per inflated row so later binds reuse them; both the
     * compact and the full layout must define every id looked up here.
     */
    class ChatViewHolder(
        view: View,
        val sdf: SimpleDateFormat,
        val eventTracker: AnalyticsLogger,
        val onSpeakClickListener: (String, Int) -> Unit,
    ) :
        RecyclerView.ViewHolder(view) {
        val chatMeContainer: ViewGroup = itemView.findViewById(R.id.chatMe)
        val chatMeText: TextView = itemView.findViewById(R.id.chatMeText)
        val chatMeDate: TextView = itemView.findViewById(R.id.chatMeDate)
        val chatMeCopy: ImageView = itemView.findViewById(R.id.chatMeCopy)
        val chatMeShare: ImageView = itemView.findViewById(R.id.chatMeShare)
        val chatMeSpeak: ImageView = itemView.findViewById(R.id.chatMeSpeak)

        val chatPartnerContainer: ViewGroup = itemView.findViewById(R.id.chatPartner)
        val chatPartnerText: TextView = itemView.findViewById(R.id.chatPartnerText)
        val chatPartnerDate: TextView = itemView.findViewById(R.id.chatPartnerDate)
        val chatPartnerCopy: ImageView = itemView.findViewById(R.id.chatPartnerCopy)
        val chatPartnerShare: ImageView = itemView.findViewById(R.id.chatPartnerShare)
        val chatPartnerSpeak: ImageView = itemView.findViewById(R.id.chatPartnerSpeak)
    }

    /**
     * Rows are matched by chat.id, so an edited message keeps its row and is rebound in place;
     * contents are compared with SpeechChat's equals, so any difference, such as isPlayed
     * flipping, triggers a rebind.
     */
    object ChatDiffCallback : DiffUtil.ItemCallback<SpeechChat>() {
        override fun areItemsTheSame(oldItem: SpeechChat, newItem: SpeechChat): Boolean {
            return oldItem.chat.id == newItem.chat.id
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: SpeechChat,
            newItem: SpeechChat
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * One formatter shared by every holder; the pattern gives 12-hour time with an AM/PM marker,
     * so 14:05 shows as 02:05 PM in an English locale.
     */
    private val timeFormat = SimpleDateFormat("hh:mm aaa")

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chat = getItem(position)
        // Both containers are set on every bind because a recycled holder may last have shown the
        // other sender's bubble.
        if (chat.chat.isUser) {
            holder.chatMeContainer.visibility = View.VISIBLE
            holder.chatPartnerContainer.visibility = View.GONE
            holder.chatMeText.text = chat.chat.message
            holder.chatMeDate.text = holder.sdf.format(chat.chat.updatedAt)
            holder.chatMeCopy.setOnClickListener(
                ChatItemClickListener(
                    holder,
                    chat,
                    0
                )
            )
            holder.chatMeShare.setOnClickListener(
                ChatActionClickListener(
                    holder,
                    chat,
                    0
                )
            )
            holder.chatMeSpeak.setOnClickListener(
                ChatSelectClickListener(
                    holder,
                    chat,
                    position
                )
            )

        } else {
            // Partner copy, share and speak buttons stay hidden until the reply is marked
            // complete, so while isCompleted is false only text and time are shown.
            val visibility = if (chat.chat.isCompleted) View.VISIBLE else View.GONE
            holder.chatMeContainer.visibility = View.GONE
            holder.chatPartnerContainer.visibility = View.VISIBLE
            holder.chatPartnerText.text = chat.chat.message
            holder.chatPartnerDate.text = holder.sdf.format(chat.chat.updatedAt)
            holder.chatPartnerCopy.visibility = visibility
            holder.chatPartnerCopy.setOnClickListener(
                ChatRowClickListener(
                    holder,
                    chat,
                    0
                )
            )
            holder.chatPartnerShare.visibility = visibility
            holder.chatPartnerShare.setOnClickListener(
                ChatMenuClickListener(
                    holder,
                    chat,
                    0
                )
            )
            holder.chatPartnerSpeak.visibility = visibility
            holder.chatPartnerSpeak.setOnClickListener(
                ChatLongClickListener(
                    holder,
                    chat,
                    position
                )
            )
        }
        // Both speak icons are styled whatever the sender, so a holder later reused for the other
        // side already shows the right played state.
        if (chat.isPlayed) {
            holder.chatMeSpeak.setBackgroundResource(R.drawable.bg_icon_square_color)
            holder.chatPartnerSpeak.setBackgroundResource(R.drawable.bg_icon_solid_color_a)
        } else {
            holder.chatMeSpeak.setBackgroundResource(R.drawable.bg_icon_square_transparent)
            holder.chatPartnerSpeak.setBackgroundResource(R.drawable.bg_icon_transparent_color)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both layouts must provide the same view ids, since ChatViewHolder looks them up
        // identically.
        val layout = if (compact) R.layout.chat_history_item_compact else R.layout.chat_history_item
        val view = inflater.inflate(layout, parent, false)
        return ChatViewHolder(view, timeFormat, eventTracker, speakClickListener)
    }
}
