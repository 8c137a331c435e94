/*
 * Binds the footer row to the current ReplyAction: the whole row is hidden for None, and for any
 * other value only the Stop or the Regenerate container shows. Clicks call onStop and onRegenerate
 * as they are at click time, so the fragment can assign them after the adapter is built. A
 * Regenerate tap logs an event before the callback runs.
 */
package app.translation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.chat4.ReplyAction
import com.obdarel.R

/**
 * The translate tab's footer row (layout item_chat_footer): Stop while a reply streams, Regenerate after
 * it, nothing for [ReplyAction.None]. [onStop] and [onRegenerate] are set by the fragment.
 */
class FooterAdapter(
    private val eventTracker: AnalyticsLogger,
    private val onClearClick: () -> Unit,
    private val onRatingGiven: (Int) -> Unit,
) : ListAdapter<ReplyAction, FooterAdapter.FooterViewHolder>(ReplyActionAdapter.ReplyActionDiffCallback) {

    var onStop: () -> Unit = {}
    var onRegenerate: () -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_footer, parent, false)
        return FooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        val action = getItem(position)
        // GONE on the item view itself collapses the row in the list rather than leaving empty
        // space.
        holder.itemView.visibility = if (action == ReplyAction.None) View.GONE else View.VISIBLE
        holder.stop.visibility = if (action == ReplyAction.Stop) View.VISIBLE else View.GONE
        holder.regenerate.visibility = if (action == ReplyAction.Regenerate) View.VISIBLE else View.GONE
        // Listeners are set again on every bind, replacing those a recycled holder kept from its
        // previous item.
        holder.stop.setOnClickListener { onStop() }
        holder.regenerate.setOnClickListener {
            eventTracker.logEvent("Chat_Regenerate", mapOf("feature" to "translate"))
            onRegenerate()
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout must contain both ids: findViewById's result is assigned to a non-null View,
         * so a missing view throws when the holder is built.
         */
        val stop: View = view.findViewById(R.id.stopTextGenerationContainer)
        val regenerate: View = view.findViewById(R.id.textRegenerationContainer)
    }
}
