/*
 * Shows one footer row per ReplyAction, with the layout chosen by the action's ordinal: hidden,
 * the text-generation container, or the regeneration container. onCreateViewHolder always inflates
 * the same footer layout into a ReplyActionViewHolder that carries the analytics logger and the
 * stop and regenerate callbacks given to the adapter. onBindViewHolder then picks which container
 * is visible and attaches that container's click listener.
 */
package app.translation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.chat4.ReplyAction
import app.ui.ActionClickListener
import app.ui.DialogClickListener
import com.obdarel.R

class ReplyActionAdapter(
    private val eventTracker: AnalyticsLogger,
    private val onStop: () -> Unit,
    private val onRegenerate: () -> Unit
) : ListAdapter<ReplyAction, RecyclerView.ViewHolder>(ReplyActionDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder only creates ReplyActionViewHolder.
        val viewHolder = holder as ReplyActionViewHolder
        val item = getItem(position)
        // Ordinal 0 hides the whole row, 1 shows only the text-generation container and 2 shows
        // only the regeneration container. Each visible case sets itemView back to VISIBLE because
        // a recycled holder may have been hidden by ordinal 0, and any other ordinal leaves the
        // holder as it was last bound.
        when (item.ordinal) {
            0 -> {
                viewHolder.itemView.visibility = View.GONE
            }
            1 -> {
                viewHolder.itemView.visibility = View.VISIBLE
                val genContainer = viewHolder.textGenerationContainer
                val regenContainer = viewHolder.regenerationContainer
                genContainer.visibility = View.VISIBLE
                genContainer.setOnClickListener(ActionClickListener(viewHolder, 6))
                regenContainer.visibility = View.GONE
            }
            2 -> {
                viewHolder.itemView.visibility = View.VISIBLE
                viewHolder.textGenerationContainer.visibility = View.GONE
                val regenContainer = viewHolder.regenerationContainer
                regenContainer.visibility = View.VISIBLE
                regenContainer.setOnClickListener(DialogClickListener(viewHolder, 4))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_chat_footer, parent, false)
        return ReplyActionViewHolder(view, eventTracker, onStop, onRegenerate)
    }

    /**
     * Both checks compare by reference, so an item counts as unchanged only when the new list
     * holds the very same ReplyAction instance at that place.
     */
    object ReplyActionDiffCallback : DiffUtil.ItemCallback<ReplyAction>() {
        override fun areItemsTheSame(oldItem: ReplyAction, newItem: ReplyAction): Boolean {
            return oldItem === newItem
        }
        override fun areContentsTheSame(oldItem: ReplyAction, newItem: ReplyAction): Boolean {
            return oldItem === newItem
        }
    }

    class ReplyActionViewHolder(
        view: View,
        val eventTracker: AnalyticsLogger,
        val onStop: () -> Unit,
        val onRegenerate: () -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val textGenerationContainer: ViewGroup = itemView.findViewById(R.id.stopTextGenerationContainer)
        val regenerationContainer: ViewGroup = itemView.findViewById(R.id.textRegenerationContainer)
    }
}
