/*
 * RecyclerView adapter whose rows are lists. Position 0 shows a header with two buttons, and every
 * later row shows its Topic entries in a three-column inner grid. Button and topic clicks all go
 * to one LorvaRioListener, and LorvaRioDiffCallback compares row lists by equality.
 */
package app.ideas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdarel.R
import app.chat.Topic

class LorvaRioAdapter(val listener: LorvaRioListener) :
    ListAdapter<List<Any?>, RecyclerView.ViewHolder>(LorvaRioDiffCallback()) {



    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, so whatever list is first is drawn as the header.
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates LorvaRioViewHolder.
        val viewHolder = holder as LorvaRioViewHolder
        val item = getItem(position)
        // Elements that are not Topic are dropped. The header row also gets a list, but its inner
        // adapter is never attached to a RecyclerView.
        viewHolder.innerAdapter.submitList(item.filterIsInstance<Topic>())

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_ai_friend, parent, false)
                LorvaRioViewHolder(view, viewType)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_ai_friend, parent, false)
                LorvaRioViewHolder(view, viewType)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
    inner class LorvaRioViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        /**
         * These are nullable and used with ?., so a layout that lacks these ids simply gets no
         * click listener.
         */
        private val llBtnChatWithLinda = view.findViewById<RelativeLayout?>(R.id.ll_btnChatWithLinda)
        private val llBtnTopAi = view.findViewById<RelativeLayout?>(R.id.ll_btnTopAi)

        val recyclerView = view.findViewById<RecyclerView?>(R.id.recylerViewIcon)

        /**
         * Lazy, so it is created on first access: in init for item rows and in onBindViewHolder
         * for the header row.
         */
        val innerAdapter: IconTopicAdapter by lazy {
            IconTopicAdapter { topic -> listener.onTopicSelected(topic) }
        }

        init {
            when (viewType) {
                VIEW_TYPE_HEADER -> {
                    llBtnChatWithLinda?.setOnClickListener{
                        listener.onFirstButtonClick()
                    }

                    llBtnTopAi?.setOnClickListener {
                        listener.onSecondButtonClick()
                    }

                }

                VIEW_TYPE_ITEM -> {
                    // Three topics per grid row.
                    recyclerView?.layoutManager = GridLayoutManager(view.context, 3)
                    recyclerView?.adapter = innerAdapter

                }
            }
        }

    }

    interface LorvaRioListener {
        fun onTopicSelected(topic: Topic)

        fun onFirstButtonClick()

        fun onSecondButtonClick()
    }


    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }
}
