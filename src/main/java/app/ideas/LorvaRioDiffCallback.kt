/*
 * DiffUtil callback that treats two row lists as the same item, with the same contents, only when
 * they are equal.
 */
package app.ideas

import androidx.recyclerview.widget.DiffUtil

class LorvaRioDiffCallback : DiffUtil.ItemCallback<List<Any?>>() {
    override fun areContentsTheSame(oldItem: List<Any?>, newItem: List<Any?>): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: List<Any?>, newItem: List<Any?>): Boolean {
        return oldItem == newItem
    }
}
