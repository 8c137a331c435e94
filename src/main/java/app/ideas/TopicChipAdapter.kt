/*
 * Shows topics as Material chips in a ListAdapter whose diffing uses TopicDiffCallback. Each bound
 * chip gets the topic name, an icon from TopicIcons, a stroke color for its selected state, and a
 * ChipClickListener of type 0. That listener calls the holder's onClick, which is the adapter's
 * onItemClick, with the topic.
 */
package app.ideas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.Topic
import app.topics.TopicItem
import com.obdarel.R
import com.google.android.material.chip.Chip
import unnamed.TopicIcons

class TopicChipAdapter(
    val onItemClick: (Topic) -> Unit
) : ListAdapter<TopicItem, TopicChipAdapter.TopicChipViewHolder>(TopicChipAdapter.TopicDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicChipViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_chip, parent, false)
        return TopicChipViewHolder(view, parent.context, onItemClick)
    }

    override fun onBindViewHolder(holder: TopicChipViewHolder, position: Int) {
        val item = getItem(position)
        // A safe cast: if the inflated root is not a Chip, the row gets no text, icon, color or
        // click listener.
        val chip = holder.itemView as? Chip
        val topic = item.topic

        chip?.text = topic.name

        // Set icon using TopicIcons.get
        chip?.chipIcon = TopicIcons.get(holder.context, topic.id)

        chip?.setOnClickListener(ChipClickListener(0, holder, item))

        // Mark the selected topic by its stroke color
        if (item.isSelected) {
            chip?.setChipStrokeColorResource(R.color.primary)
        } else {
            chip?.setChipStrokeColorResource(R.color.border_color)
        }
    }

    class TopicChipViewHolder(
        itemView: View,
        val context: Context,
        val onClick: (Topic) -> Unit
    ) : RecyclerView.ViewHolder(itemView)

    object TopicDiffCallback : DiffUtil.ItemCallback<TopicItem>() {
        /**
         * Rows count as the same item when topic ids match, so a change in name or selection
         * updates that chip in place instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: TopicItem, newItem: TopicItem) =
            oldItem.topic.id == newItem.topic.id

        override fun areContentsTheSame(oldItem: TopicItem, newItem: TopicItem) =
            oldItem == newItem
    }
}
