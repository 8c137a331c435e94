/*
 * Shows Topic rows, each with an optional icon and a name, in a diffed RecyclerView list inflated
 * from item_chat_menu. Each view holder looks up its image and text views once when it is created.
 * Binding then attaches a ChatMenuClickListener built from the holder and the topic, resets the
 * icon and sets the label. Rows are matched by topic id.
 */
package app.ideas

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.Topic
import app.ui.ChatMenuClickListener
import com.obdarel.R

class IconTopicAdapter(private val onClick: (Topic) -> Unit) : ListAdapter<Topic, IconTopicAdapter.IconTopicViewHolder>(IconTopicDiffCallback) {

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): IconTopicViewHolder {
        val itemView = android.view.LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_menu, parent, false)
        return IconTopicViewHolder(itemView, onClick)
    }

    override fun onBindViewHolder(holder: IconTopicViewHolder, position: Int) {
        val topic = getItem(position)
        // A new listener is set on each bind so that it captures the topic now at this position.
        holder.itemView.setOnClickListener(ChatMenuClickListener(holder, topic, 2))
        // A null icon resource leaves the image view empty, not showing a recycled row's icon.
        holder.iconView.setImageDrawable(null)
        // The icon is set only when iconResource is non-null; otherwise the cleared drawable from
        // the line above stays.
        topic.iconResource?.let { holder.iconView.setImageResource(it) }
        holder.nameText.text = topic.name
    }

    class IconTopicViewHolder(itemView: android.view.View, val onClick: (Topic) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById runs once per holder, so binds only write to the cached views.
         */
        val iconView: ImageView = itemView.findViewById(R.id.topicIcon)
        val nameText: TextView = itemView.findViewById(R.id.topicNameLabel)

        companion object {
            private const val defaultIndex = 0
        }
    }

    object IconTopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
        /**
         * Rows are matched by id, so a topic whose name or icon changes is updated in place rather
         * than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: Topic, newItem: Topic) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Topic, newItem: Topic) = oldItem == newItem
    }
}
