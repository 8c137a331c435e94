/*
 * Shows LorvaRio items as cards in a RecyclerView list that is diffed on the background thread.
 * Each row is inflated from item_square_ad and wrapped in a CardItemBinding. On bind, the row gets
 * the profile's name, its color, its description string and a Picasso-loaded cover, plus a click
 * listener built from the holder and the profile. The handler given to the constructor is handed
 * to every view holder that the adapter creates.
 */
package app.ideas

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChatActionClickListener
import app.ui.binding.CardItemBinding
import app.ui.models.LorvaRio
import com.obdarel.R
import com.squareup.picasso.Picasso

class AiProfileAdapter(private val onClick: LorvaRioClickHandler) : ListAdapter<LorvaRio, AiProfileAdapter.AiProfileViewHolder>(AiProfileDiffCallback) {

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): AiProfileViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_square_ad, parent, false)
        val binding = CardItemBinding.bind(view)
        return AiProfileViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: AiProfileViewHolder, position: Int) {
        val profile = getItem(position)
        holder.binding.run {
            titleText.text = profile.name
            // colorRes is a resource id, resolved to a color int against the row's own context.
            titleText.setTextColor(ContextCompat.getColor(holder.itemView.context, profile.colorRes))
            // descriptionRes is a string resource id, not literal text.
            subtitleText.text = holder.itemView.context.getString(profile.descriptionRes)
            try {
                Picasso.get().load(profile.coverDrawableRes).into(iconImage)
            } catch (e: OutOfMemoryError) {
                // the cover is skipped when it cannot be loaded
            }
        }
        // The listener is replaced on every bind, so a recycled holder never keeps a listener tied
        // to its previous profile.
        holder.itemView.setOnClickListener(ChatActionClickListener(holder, profile, 2))
    }

    class AiProfileViewHolder(val binding: CardItemBinding, val onClick: (LorvaRio) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            private const val defaultIndex = 0
        }
    }

    object AiProfileDiffCallback : DiffUtil.ItemCallback<LorvaRio>() {
        /**
         * Identity is the name, so two profiles with equal names count as the same row, and a
         * renamed profile counts as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: LorvaRio, newItem: LorvaRio) = oldItem.name == newItem.name
        /**
         * Uses LorvaRio's equals; a false result makes the row rebind through onBindViewHolder.
         */
        override fun areContentsTheSame(oldItem: LorvaRio, newItem: LorvaRio) = oldItem == newItem
    }
}
