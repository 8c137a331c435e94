/*
 * Displays a chat transcript in a RecyclerView. Each row inflates both a user bubble and a partner
 * bubble, and binding shows only one of them. Rows are SpeechChat items fed through ListAdapter,
 * which diffs each submitted list with MessageDiffCallback before rebinding changed positions.
 * Every holder shares the adapter's single date formatter, and copy, share and speak taps are
 * handed back to the bound SpeechChat item along with the holder.
 */
package app.translation.ui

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
import com.obdarel.R
import java.text.SimpleDateFormat

class ChatMessageAdapter(
    private val eventTracker: AnalyticsLogger,
    private val itemClickListener: ItemClickListener
) : ListAdapter<SpeechChat, ChatMessageAdapter.MessageViewHolder>(MessageDiffCallback) {

    /**
     * One formatter is shared by all holders. The pattern gives a 12-hour clock with a marker, so
     * 14:05 is shown as 02:05 PM in an English default locale.
     */
    val dateFormat = SimpleDateFormat("hh:mm aaa")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_message_item, parent, false)
        return MessageViewHolder(view, dateFormat, eventTracker, itemClickListener)
    }

    /**
     * Both containers exist in every holder, so each bind must set the visibility of both.
     * Otherwise a recycled holder keeps the layout of whichever message it showed before.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = getItem(position)
        val message = item.chat

        if (message.isUser) {
            holder.chatMeContainer.visibility = View.VISIBLE
            holder.chatPartnerContainer.visibility = View.GONE

            holder.chatMeText.text = message.message
            val time = holder.sdf.format(message.updatedAt)
            holder.chatMeDate.text = time

            // Listeners are reassigned on every bind, replacing those left from the previous item
            // this holder showed.
            holder.chatMeCopy.setOnClickListener{
                item.onCopyClick(holder)
            }

            holder.chatMeShare.setOnClickListener{
                item.onShareClick(holder)
            }

            // The lambda captures position as it was at this bind and passes it to the item
            // unchanged.
            holder.chatMeSpeak.setOnClickListener{
                item.onSpeakClick(holder, position)
            }

        } else {
            holder.chatMeContainer.visibility = View.GONE
            holder.chatPartnerContainer.visibility = View.VISIBLE

            holder.chatPartnerText.text = message.message
            val time = holder.sdf.format(message.updatedAt)
            holder.chatPartnerDate.text = time

            // Partner actions stay hidden until isCompleted is true. Their listeners are still
            // attached, but a GONE view receives no taps.
            holder.chatPartnerCopy.visibility = if (message.isCompleted) View.VISIBLE else View.GONE
            holder.chatPartnerCopy.setOnClickListener{
                item.onCopyClick(holder)
            }

            holder.chatPartnerShare.visibility = if (message.isCompleted) View.VISIBLE else View.GONE
            holder.chatPartnerShare.setOnClickListener{
                item.onShareClick(holder)
            }

            holder.chatPartnerSpeak.visibility = if (message.isCompleted) View.VISIBLE else View.GONE
            holder.chatPartnerSpeak.setOnClickListener{
                item.onSpeakClick(holder, position)
            }
        }

        // Both speak buttons get an icon whichever bubble is visible. For example, a played row
        // shows the stop icon on the user side and the speaker icon on the partner side.
        if (item.isPlayed) {
            holder.chatMeSpeak.setBackgroundResource(R.drawable.ic_stop)
            holder.chatPartnerSpeak.setBackgroundResource(R.drawable.ic_speaker)
        } else {
            holder.chatMeSpeak.setBackgroundResource(R.drawable.ic_voice)
            holder.chatPartnerSpeak.setBackgroundResource(R.drawable.ic_mic)
        }
    }

    class MessageViewHolder(
        view: View,
        val sdf: SimpleDateFormat,
        val eventTracker: AnalyticsLogger,
        val itemClickListener: ChatMessageAdapter.ItemClickListener
    ) : RecyclerView.ViewHolder(view) {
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

    interface ItemClickListener {
        public fun onTextToSpeechItemClick(position: Int, message: String)
    }

    /**
     * Rows count as the same item when their chat ids match. Contents are compared with
     * SpeechChat's equals, and any difference makes ListAdapter rebind that row.
     */
    object MessageDiffCallback : DiffUtil.ItemCallback<SpeechChat>() {

        override fun areItemsTheSame(oldItem: SpeechChat, newItem: SpeechChat): Boolean {
            return oldItem.chat.id == newItem.chat.id
        }

        override fun areContentsTheSame(oldItem: SpeechChat, newItem: SpeechChat): Boolean {
            return oldItem == newItem
        }
    }
}
