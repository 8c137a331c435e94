/*
 * Shows topics as Material chips in a RecyclerView. Each chip displays its topic's name and icon,
 * gets a highlight stroke when the item is selected, and reports taps through onChipSelected.
 * Selection is read only from the submitted TopicItem list, so a tap changes no chip until the
 * caller submits a new list. The diff callback then pairs items by topic id and rebinds those
 * whose contents differ.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.Topic
import com.obdarel.R
import com.google.android.material.chip.Chip
import app.topics.TopicItem
import unnamed.TopicIcons

class ChipAdapter(private val onChipSelected: (Topic) -> Unit) :
    ListAdapter<TopicItem, RecyclerView.ViewHolder>(ChipDiffCallback) {

    private class ChipViewHolder(itemView: View, private val context: Context, private val onClickCallback: (Topic) -> Unit) :
        RecyclerView.ViewHolder(itemView) {


        fun bind(topic: TopicItem) {
            (itemView as? Chip)?.run {
                text = topic.topic.name
                chipIcon = TopicIcons.get(
                    this@ChipViewHolder.context,
                    topic.topic.id
                )
                setOnClickListener {
                    onClickCallback(topic.topic)
                }
                // Highlight the chip's stroke when the item is selected
                if (topic.isSelected) setChipStrokeColorResource(R.color.now_primary)
                else setChipStrokeColorResource(R.color.md_theme_onSurface)
            }
        }

        private companion object {
            const val DEFAULT_INDEX = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_custom_chip, parent, false)
        return ChipViewHolder(view, parent.context, onChipSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val selection = getItem(position)
        (holder as ChipViewHolder).bind(selection)
    }

    private object ChipDiffCallback : DiffUtil.ItemCallback<TopicItem>() {
        /**
         * Identity is the topic id, so a toggled selection counts as an update of the same row
         * rather than a removal and insertion.
         */
        override fun areItemsTheSame(oldItem: TopicItem, newItem: TopicItem): Boolean {
            return oldItem.topic.id == newItem.topic.id
        }

        override fun areContentsTheSame(oldItem: TopicItem, newItem: TopicItem): Boolean {
            return oldItem == newItem
        }
    }
}
