/*
 * Shows language selections in a RecyclerView. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder fills in the flag, name, check icon and background from the item. When a new
 * list is submitted, ListAdapter uses LanguageDiffCallback to work out the updates. Rows are
 * matched by language code, and their contents are compared with equals.
 */
package app.translation.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LanguageItemBinding
import com.obdarel.R

/**
 * Clicks hand back the TranslationLanguageSelection bound to that row.
 */
class LanguageListAdapter(val onItemClick: (TranslationLanguageSelection) -> Unit) :
    ListAdapter<TranslationLanguageSelection, LanguageListAdapter.LanguageViewHolder>(LanguageDiffCallback) {

    /**
     * Keeps the inflated binding so onBindViewHolder can reach the row's views directly.
     */
    class LanguageViewHolder(val binding: LanguageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onBindViewHolder(viewHolder: LanguageViewHolder, position: Int) {

        val item = getItem(position)
        val binding = viewHolder.binding

        val context = viewHolder.itemView.context
        val languageObject = item.language
        binding.flagIcon.setImageResource(languageObject.iconResId)

        // Set the display name
          binding.label.text = context.getString(languageObject.nameResId)

        // Handle selection state
        if (item.isSelected) {
            // Both branches set visibility and background, because a recycled row still shows
            // whatever the previous item left on it.
            binding.checkIcon.visibility = View.VISIBLE
            binding.root.setBackgroundResource(R.drawable.selected_language_item_bg)
        } else {
            binding.checkIcon.visibility = View.GONE
            binding.root.setBackgroundResource(R.drawable.tab_bg)

        }

        // The listener captures this row's item and is replaced every time the row is rebound.
        viewHolder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): LanguageViewHolder {

        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still supplies its layout params.
        return LanguageViewHolder(LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    }

    object LanguageDiffCallback : DiffUtil.ItemCallback<TranslationLanguageSelection>() {
        override fun areItemsTheSame(oldItem: TranslationLanguageSelection, newItem: TranslationLanguageSelection): Boolean {
            // Identity is the language code, so a row whose selection flips counts as the same
            // item with changed contents.
            return oldItem.language.code == newItem.language.code
        }

        override fun areContentsTheSame(oldItem: TranslationLanguageSelection, newItem: TranslationLanguageSelection): Boolean {
            // Uses TranslationLanguageSelection's equals, and the row is rebound whenever it
            // returns false.
            return oldItem == newItem
        }
    }

}
