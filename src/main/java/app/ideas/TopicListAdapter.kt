/*
 * Lists Template items as plain text rows inflated from home_template_item, in a RecyclerView list
 * diffed by template id. Each bind sets the row's text to the template name and attaches a
 * ChatRowClickListener built from the holder and the template.
 */
package app.ideas

import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.Template
import app.ui.ChatRowClickListener
import com.obdarel.R

class TopicListAdapter(private val onClick: TemplateClickHandler) : ListAdapter<Template, TopicListAdapter.TopicViewHolder>(TopicDiffCallback) {

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): TopicViewHolder {
        val itemView = android.view.LayoutInflater.from(parent.context)
            .inflate(R.layout.home_template_item, parent, false)
        return TopicViewHolder(itemView, onClick)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = getItem(position)
        // The listener is replaced on every bind so that it refers to the current template.
        holder.itemView.setOnClickListener(ChatRowClickListener(holder, topic, 2))
        holder.titleText.text = topic.name
    }

    class TopicViewHolder(itemView: android.view.View, val onClick: (Template) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder and reused across binds.
         */
        val titleText: TextView = itemView.findViewById(R.id.templateText)

        companion object {
            private const val defaultIndex = 0
        }
    }

    object TopicDiffCallback : DiffUtil.ItemCallback<Template>() {
        /**
         * Rows are matched by id, and a changed name counts as a content change.
         */
        override fun areItemsTheSame(oldItem: Template, newItem: Template) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Template, newItem: Template) = oldItem == newItem
    }
}
