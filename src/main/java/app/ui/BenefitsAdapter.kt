/*
 * Shows a list of Benefit items in a RecyclerView, inflating item_pro_card for each row and
 * filling its icon, title and caption from the item. Submitted lists are diffed by id for identity
 * and by equality for content.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdarel.R
import paywall.Benefit

class BenefitsAdapter : ListAdapter<Benefit, BenefitsAdapter.BenefitViewHolder>(BenefitDiffCallback) {

    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.benefitIcon)
        val title: TextView = itemView.findViewById(R.id.titleText)
        val caption: TextView = itemView.findViewById(R.id.captionText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pro_card, parent, false)
        return BenefitViewHolder(view)
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageResource(item.iconRes)
        holder.title.text = item.title(holder.itemView.context)
        val caption = item.caption(holder.itemView.context)
        holder.caption.text = caption
        // A blank caption, whether empty or whitespace-only, hides its view with GONE so the row
        // keeps no space for it. Otherwise the view is made visible again, which recycled holders
        // need.
        holder.caption.visibility = if (caption.isBlank()) View.GONE else View.VISIBLE
    }

    object BenefitDiffCallback : DiffUtil.ItemCallback<Benefit>() {
        override fun areItemsTheSame(oldItem: Benefit, newItem: Benefit): Boolean =
            oldItem.id == newItem.id

        /**
         * Relies on Benefit's equals, so a change in any compared field rebinds the row.
         */
        override fun areContentsTheSame(oldItem: Benefit, newItem: Benefit): Boolean =
            oldItem == newItem
    }
}
