package app.translation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.translation.TranslationEntitySelection
import app.ui.binding.ChecklistItemBinding
import app.ui.binding.TextItemBinding
import com.obdarel.R
import com.obdarel.screen.translation.TranslationEvent

class TranslationHistoryAdapter(
    private val onClickAction: (TranslationEntitySelection) -> Unit
) : ListAdapter<TranslationEvent, RecyclerView.ViewHolder>(
    HistoryDiffCallback()
) {

    /**
     * Mixed event types are never the same item. Text rows match by text. Language rows match by
     * translation id, so a selection change updates a row in place instead of replacing it.
     */
    class HistoryDiffCallback : DiffUtil.ItemCallback<TranslationEvent>() {

        override fun areItemsTheSame(oldItem: TranslationEvent, newItem: TranslationEvent): Boolean {
            if(oldItem is TranslationEvent.TextChanged && newItem is TranslationEvent.TextChanged) {
                return oldItem.text == newItem.text
            } else if(oldItem is TranslationEvent.LanguageChanged && newItem is TranslationEvent.LanguageChanged) {
                return oldItem.language.translation.id == newItem.language.translation.id
            }

            return false
        }

        override fun areContentsTheSame(oldItem: TranslationEvent, newItem: TranslationEvent): Boolean {
            if(oldItem is TranslationEvent.TextChanged && newItem is TranslationEvent.TextChanged) {
                return oldItem.text == newItem.text
            } else if(oldItem is TranslationEvent.LanguageChanged && newItem is TranslationEvent.LanguageChanged) {
                return oldItem.language == newItem.language
            }

            return false
        }

        /**
         * A non-null payload makes onBindViewHolder refresh only the checkbox and click listener,
         * not the text fields.
         */
        override fun getChangePayload(
            oldItem: TranslationEvent,
            newItem: TranslationEvent
        ): Any? {
            if(oldItem is TranslationEvent.LanguageChanged && newItem is TranslationEvent.LanguageChanged) {
                if (oldItem.language.isSelected != newItem.language.isSelected) {
                    // Must match the string checked in onBindViewHolder, or the update falls
                    // through and nothing is rebound.
                    return "checklist_update_payload"
                }
            }

            return null
        }
    }

    /**
     * Changing this does not rebind anything by itself. Rows read it only on a full bind or on a
     * payload bind.
     */
    var showChecklist = false

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        val item = getItem(position)

        // View type 0 means a TextChanged header and 1 means a checklist row. onCreateViewHolder
        // and the casts in the bind methods rely on these values.
        if (item is TranslationEvent.TextChanged) {
            return 0
        }

        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return HeaderViewHolder(
                TextItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.checklist_item, parent, false)
            return HistoryViewHolder(
                ChecklistItemBinding.bind(view),
                onClickAction
            )
        }
    }

    /**
     * Text rows always get a full bind. Language rows with payloads update only the checkbox, and
     * unknown payload strings are ignored. An empty payload list falls back to the full
     * two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)

        if(item is TranslationEvent.TextChanged) {
            super.onBindViewHolder(holder, position, payloads)
        } else if(item is TranslationEvent.LanguageChanged) {
            if (payloads.isNotEmpty()) {
                for (payload in payloads) {
                    when {
                        payload == "show_checklist_payload" -> {
                            // Safe only because LanguageChanged items always get view type 1.
                            val viewHolder = holder as HistoryViewHolder
                            viewHolder.binding.checkBox.isVisible = showChecklist
                        }

                        payload == "checklist_update_payload" -> {
                            val viewHolder = holder as HistoryViewHolder
                            val selection = item.language
                            viewHolder.binding.checkBox.isChecked = selection.isSelected
                            viewHolder.binding.checkBox.isVisible = showChecklist

                            // Set click listener for the entire item view
                            holder.itemView.setOnClickListener {
                                onClickAction.invoke(selection)
                            }
                        }
                    }
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if(item is TranslationEvent.TextChanged) {
            val viewHolder = holder as HeaderViewHolder
            viewHolder.binding.titleText.text = item.text
        } else if(item is TranslationEvent.LanguageChanged) {
            val viewHolder = holder as HistoryViewHolder
            val selection = item.language

            viewHolder.binding.checkBox.isChecked = selection.isSelected
            viewHolder.binding.checkBox.isVisible = showChecklist

            val translationItem = selection.translation
            viewHolder.binding.titleText.text = translationItem.title.trim()
            viewHolder.binding.messageText.text = translationItem.message.orEmpty().trim()
            viewHolder.binding.topicText.text = translationItem.topicId
            viewHolder.binding.updatedText.text = translationItem.updatedAt

            // Set click listener for the entire item view
            viewHolder.itemView.setOnClickListener {
                onClickAction.invoke(selection)
            }
        }
    }

    inner class HistoryViewHolder(
        val binding: ChecklistItemBinding,
        val onClickAction: (TranslationEntitySelection) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    inner class HeaderViewHolder(
        val binding: TextItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
    }
}
