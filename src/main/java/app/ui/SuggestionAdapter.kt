package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import paywall.Tier

/**
 * Rows of suggested tiers; a row click hands its tier to the holder's callback (ChatRowClickListener
 * kind 1).
 */
class SuggestionAdapter {

    /**
     * The holder keeps the click callback, so a row reports its tier without reaching back into
     * the adapter.
     */
    class SuggestionViewHolder(itemView: View, val onClick: (Tier) -> Unit) : RecyclerView.ViewHolder(itemView)
}
