/*
 * Shows a list of plain strings as chat bubbles and styles each one by comparing its text to the
 * user_message string resource. Strings are compared by value for both identity and content.
 * Duplicate messages therefore count as the same item, and a changed message is replaced rather
 * than rebound. Blank strings still bind, but their rows are collapsed.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdarel.R

class MessageAdapter : ListAdapter<String, MessageAdapter.MessageViewHolder>(MessageDiffCallback) {
    class MessageViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        val messageText: TextView = itemView.findViewById(R.id.messageText)
        val background: LinearLayout = itemView.findViewById(R.id.bgItem)
        val icon: ImageView = itemView.findViewById(R.id.ivIcon)
    }

    object MessageDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(
            oldItem: String,
            newItem: String,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: String,
            newItem: String,
        ): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_message, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MessageViewHolder,
        position: Int,
    ) {
        val message = getItem(position)
        val context = holder.itemView.context

        // Empty or whitespace-only strings give a GONE row. Visibility is set on every bind
        // because a recycled holder may have been hidden.
        holder.itemView.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE

        holder.messageText.text = message

        // A message equal to the user_message string gets the alternate style and no icon
        val isUserMessage = message == context.getString(R.string.user_message)

        // A user message gets the user background, the text_on_brand colour and no icon. Any other
        // text gets the default background, the primary_500 colour and a visible icon. The colour
        // chosen here is applied to the message text below.
        val backgroundDrawableRes = if (isUserMessage) R.drawable.message_background_user else R.drawable.message_background_default
        val borderColorRes = if (isUserMessage) R.color.text_on_brand else R.color.primary_500
        val iconVisibility = if (isUserMessage) View.GONE else View.VISIBLE

        val backgroundDrawable = ContextCompat.getDrawable(context, backgroundDrawableRes)
        val borderColor = ContextCompat.getColor(context, borderColorRes)

        holder.background.background = backgroundDrawable
        holder.icon.visibility = iconVisibility
        holder.messageText.setTextColor(borderColor)
    }
}
