/*
 * Renders ReplyAction items as one action row each: the row is hidden for None, shows the stop
 * control for Stop, and shows the regenerate control for Regenerate. The adapter hands its tracker
 * and both callbacks to every view holder when the holder is created. onBindViewHolder then sets
 * visibility and click listeners anew on each bind, because recycled holders keep whatever the
 * previous item set.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.chat4.ReplyAction
import com.obdarel.R

class ChatActionAdapter(
    private val eventTracker: AnalyticsLogger,
    private val onStopCallback: () -> Unit,
    private val onRegenerateCallback: () -> Unit,
) : ListAdapter<ReplyAction, ChatActionAdapter.ChatActionViewHolder>(
    ChatActionDiffCallback,
) {
    /**
     * Holds the tracker and callbacks so click handlers can reach them through the holder.
     * ScreenClickListener with type 0 also reads eventTracker and onStopCallback from it.
     */
    class ChatActionViewHolder(
        view: View,
        val eventTracker: AnalyticsLogger,
        val onStopCallback: () -> Unit,
        val onRegenerateCallback: () -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        val textGenerationContainer: ViewGroup =
            itemView.findViewById(R.id.text_generation_container)
        val textRegenerationContainer: ViewGroup =
            itemView.findViewById(R.id.regenerate_answers_btn)
    }

    /**
     * Both checks use plain equality, so two different actions are never the same item. Changing
     * Stop to Regenerate is therefore dispatched as a remove plus an insert, not as a rebind of
     * the same row.
     */
    object ChatActionDiffCallback : DiffUtil.ItemCallback<ReplyAction>() {
        override fun areItemsTheSame(oldItem: ReplyAction, newItem: ReplyAction): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: ReplyAction, newItem: ReplyAction): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChatActionViewHolder {
        val view =
            (
                LayoutInflater.from(
                    parent.context,
                ).inflate(R.layout.list_item_chat_action, parent, false)
            )
        return ChatActionViewHolder(view, eventTracker, onStopCallback, onRegenerateCallback)
    }

    override fun onBindViewHolder(
        holder: ChatActionViewHolder,
        position: Int,
    ) {
        val action = getItem(position)
        when (action) {
            ReplyAction.None -> {
                // Only the whole row is hidden here, and the inner containers keep their last
                // state. That is why the other branches set itemView visible again.
                holder.itemView.isVisible = false
            }

            ReplyAction.Stop -> {
                holder.itemView.isVisible = true
                holder.textGenerationContainer.isVisible = true
                // The listener is replaced on every bind. Each tap logs Chat_ResponseAbort before
                // it calls onStopCallback.
                holder.textGenerationContainer.setOnClickListener {
                    holder.eventTracker.logEvent(
                        "Chat_ResponseAbort",
                        emptyMap(),
                    )
                    holder.onStopCallback.invoke()
                }
                holder.textRegenerationContainer.isVisible = false
            }

            ReplyAction.Regenerate -> {
                holder.itemView.isVisible = true
                holder.textGenerationContainer.isVisible = false
                holder.textRegenerationContainer.isVisible = true
                // A regenerate tap calls the callback without logging an event. The hidden stop
                // container keeps any listener from an earlier bind.
                holder.textRegenerationContainer.setOnClickListener {
                    holder.onRegenerateCallback.invoke()
                }
            }
        }
    }
}
