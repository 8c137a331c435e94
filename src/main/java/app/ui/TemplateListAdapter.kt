/*
 * Shows templates by name and diffs list updates by id and by equality. Each row's click is wired
 * to a ChatItemClickListener built with type 1. The onItemClick lambda is never called by the
 * adapter itself; it is stored on each holder as onClick.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.Template
import com.obdarel.R

class TemplateListAdapter(private val onItemClick: (Template) -> Unit) :
    ListAdapter<Template, TemplateListAdapter.TemplateViewHolder>(TemplateDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)
        return TemplateViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val template = getItem(position)
        // A new listener is set on every bind, so a recycled row loses the listener of the
        // template it showed before.
        holder.itemView.setOnClickListener(ChatItemClickListener(holder, template, 1))
        holder.title.text = template.name
    }

    class TemplateViewHolder(
        view: View,
        val onClick: (Template) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.templateText)
    }

    object TemplateDiffCallback : DiffUtil.ItemCallback<Template>() {
        /**
         * Rows with the same id count as the same item; full equality in areContentsTheSame then
         * decides whether that row is rebound.
         */
        override fun areItemsTheSame(oldItem: Template, newItem: Template): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Template, newItem: Template): Boolean {
            return oldItem == newItem
        }
    }
}
