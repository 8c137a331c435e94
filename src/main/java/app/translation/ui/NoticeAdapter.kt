/*
 * Shows strings as translation cards in a RecyclerView, and ListAdapter diffs the old and new
 * lists by string equality. Each row is inflated from item_translation. When a row is bound, a
 * blank string is hidden. A string equal to the oops resource gets the error style, with white
 * text and no icon. Any other string gets the normal card, black text and a visible icon.
 */
package app.translation.ui

import android.graphics.drawable.Drawable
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

class NoticeAdapter : ListAdapter<String, RecyclerView.ViewHolder>(DiffCallback.instance) {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder = MessageViewHolder.create(parent)

    /**
     * The cast holds because onCreateViewHolder only returns MessageViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MessageViewHolder).bind(getItem(position))
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView = view.findViewById(R.id.messageText)
        val background: LinearLayout = view.findViewById(R.id.bgItem)
        val icon: ImageView = view.findViewById(R.id.ivIcon)

        fun bind(string: String) {
            val context = itemView.context
            // Blank rows are set to GONE rather than removed, so they still keep their adapter
            // positions.
            itemView.visibility = if (string.isBlank()) View.GONE else View.VISIBLE
            messageText.text = string

            // Both branches set the background, text color and icon visibility, so a recycled view
            // never keeps the previous row's styling.
            val backgroundDrawable: Drawable?
            val textColor: Int
            // Only an exact match with the localized oops text is styled as an error.
            if (string == context.getString(R.string.oops)) {
                backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.error_background)
                textColor = ContextCompat.getColor(context, R.color.white)
                icon.visibility = View.GONE
            } else {
                backgroundDrawable =
                    ContextCompat.getDrawable(context, R.drawable.translation_text_background)
                textColor = ContextCompat.getColor(context, R.color.black)
                icon.visibility = View.VISIBLE
            }

            background.background = backgroundDrawable
            messageText.setTextColor(textColor)
        }

        companion object {
            fun create(parent: ViewGroup): MessageViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_translation, parent, false)
                return MessageViewHolder(view)
            }
        }
    }

    internal class DiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Strings carry no separate id, so two items count as the same only when their text is
         * equal.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem

        companion object {
            val instance = DiffCallback()
        }
    }
}
