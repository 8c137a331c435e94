/*
 * Shows template names in a RecyclerView, one inflated item_template_text row per template.
 * ListAdapter diffs each submitted list against the previous one with TemplateDiffCallback. Rows
 * are matched by id and rebound only when the templates are not equal. Templates with a blank id
 * stay in the list, but their rows are hidden.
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

class TemplateTextAdapter : ListAdapter<Template, RecyclerView.ViewHolder>(TemplateDiffCallback.instance) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutRes = R.layout.item_template_text
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(layoutRes, parent, false)
        return TemplateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val viewHolder = holder as TemplateViewHolder
        // A root view that is not a TextView gets no text, but its visibility is still set.
        val textView = viewHolder.itemView as? TextView

        // Templates without an id are hidden
        viewHolder.itemView.visibility = if (item.id.isBlank()) View.GONE else View.VISIBLE
        textView?.text = item.name
    }

    class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TemplateDiffCallback : DiffUtil.ItemCallback<Template>() {
        override fun areItemsTheSame(oldItem: Template, newItem: Template): Boolean {
            // Identity is the id alone, so two templates with equal ids, including two empty ids,
            // count as the same item.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Template, newItem: Template): Boolean {
            // When the ids match but equals is false, DiffUtil reports a change and the row is
            // rebound in place.
            return oldItem == newItem
        }

        companion object {
            /**
             * A single instance is shared because the callback holds no state.
             */
            val instance = TemplateDiffCallback()
        }
    }
}
