/*
 * Shows a RecyclerView list that mixes section headers and chat rows, diffed through ListAdapter.
 * Headers map to view type 0 and chats to 1, and onCreateViewHolder builds the matching holder,
 * checking each chat-row child view by hand. ChecklistDiffCallback turns a selection or
 * last-message change into a string payload. The payload overload of onBindViewHolder then updates
 * only the checkbox or the message text, and falls back to a full bind otherwise. The
 * showChecklist flag is read by both bind paths, and setShowChecklist pushes a visibility payload
 * to every item.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.ChatActionClickListener
import app.ui.ChatItemClickListener
import app.ui.binding.CheckableCardBinding
import app.ui.binding.TextItemBinding
import chat.history.ChatItem
import com.obdarel.R

class ChatListAdapter(
    private val onItemClick: (ChatItem) -> Unit
) : ListAdapter<ChatListEntry, RecyclerView.ViewHolder>(ChecklistDiffCallback()) {

    /**
     * Read only at bind time, so changing it needs the notify done in setShowChecklist.
     */
    private var showChecklist: Boolean = false

    fun setShowChecklist(show: Boolean) {
        this.showChecklist = show
        // Header rows receive this payload too; the payload overload sends them to a full bind.
        notifyItemRangeChanged(0, itemCount, "show_checklist_payload")
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val isHeader: Boolean = getItem(position) is ChatListEntry.Header
        // These numbers must match the viewType == 0 check in onCreateViewHolder, or the casts in
        // onBindViewHolder fail.
        return if (isHeader) 0 else 1
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val entry: ChatListEntry = getItem(position)

        if (entry is ChatListEntry.Header) {
            val headerHolder: HeaderViewHolder = holder as HeaderViewHolder
            val title: String = entry.title

            headerHolder.binding.titleText.text = title
        } else if (entry is ChatListEntry.Chat) {
            val chatHolder: ChatViewHolder = holder as ChatViewHolder
            val chat: ChatItem = entry.chat

            chatHolder.binding.checkBox.apply {
                setChecked(chat.isSelected)
                setVisibility(if (showChecklist) View.VISIBLE else View.GONE)
            }

            // Fall back to the first 80 characters of the first message when there is no title
            val title: String = when {
                !chat.title.isNullOrEmpty() -> chat.title
                else -> chat.firstMessage.take(80)
            }

            // subtitleText holds R.id.textTitle and titleText holds R.id.textMessage, so the chat
            // title goes to the title view and the last message goes to the message view.
            chatHolder.binding.subtitleText.text = title
            chatHolder.binding.titleText.text = chat.lastMessage
            // A full bind installs ChatItemClickListener, while the checklist payload installs
            // ChatActionClickListener, so a row's listener depends on which path bound it last.
            chatHolder.itemView.setOnClickListener(
                ChatItemClickListener(
                    chatHolder,
                    chat,
                    2
                )
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val binding: TextItemBinding = TextItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )


            return HeaderViewHolder(binding)
        } else {

            // attachToRoot is false because RecyclerView attaches the row itself.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_history, parent, false)
            // Each required child is looked up, and a missing one throws a NullPointerException
            // naming its resource ID.
            val checkBox: CheckBox? = ViewBindings.findChildViewById(view, R.id.checkbox)

            if (checkBox == null) {
                val missingId: String = view.resources.getResourceName(R.id.checkbox)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }

            val titleText: TextView? = ViewBindings.findChildViewById(view, R.id.textMessage)

            if (titleText == null) {
                val missingId: String = view.resources.getResourceName(R.id.textMessage)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }

            val subtitleText: TextView? = ViewBindings.findChildViewById(view, R.id.textTitle)

            if (subtitleText == null) {
                val missingId: String = view.resources.getResourceName(R.id.textTitle)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }

            // The layout's root must be a CardView, or this cast throws.
            val binding: CheckableCardBinding = CheckableCardBinding(
                view as CardView,
                checkBox,
                titleText,
                subtitleText
            )

            return ChatViewHolder(binding, onItemClick)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        val entry: ChatListEntry = getItem(position)

        if (entry is ChatListEntry.Header) {
            // Headers ignore payloads; the default overload falls through to the full
            // onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        } else if (entry is ChatListEntry.Chat) {
            // Several payloads can arrive merged for one bind, and each is applied in order.
            if (payloads.isNotEmpty()) {
                for (payload: Any? in payloads) {
                    if (payload == "show_checklist_payload") {
                        val chatHolder: ChatViewHolder = holder as ChatViewHolder

                        chatHolder.binding.checkBox.apply {
                            setVisibility(if (showChecklist) View.VISIBLE else View.GONE)
                        }
                    } else if (payload == "checklist_update_payload"){
                        // Besides the check state, this also reapplies visibility and replaces the
                        // row's click listener.
                        val chatHolder: ChatViewHolder = holder as ChatViewHolder
                        val chat: ChatItem = entry.chat

                        chatHolder.binding.checkBox.apply {
                            setChecked(chat.isSelected)
                            setVisibility(if (showChecklist) View.VISIBLE else View.GONE)
                        }

                        chatHolder.itemView.setOnClickListener(
                            ChatActionClickListener(
                                chatHolder,
                                chat,
                                1
                            )
                        )
                    } else if (payload == "message_update_payload") {
                        // Only the last-message view changes; title, checkbox and listener stay as
                        // bound.
                        val chatHolder: ChatViewHolder = holder as ChatViewHolder
                        val chat: ChatItem = entry.chat

                        chatHolder.binding.titleText.text = chat.lastMessage
                    }
                }
            } else {
                // An empty payload list means a full rebind was requested.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    inner class ChatViewHolder(
        val binding: CheckableCardBinding,
        val onClickAction: (ChatItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.cardView) {

        val viewType: Int = 0
    }

    inner class HeaderViewHolder(
        val binding: TextItemBinding
    ) : RecyclerView.ViewHolder(binding.getRoot())

    class ChecklistDiffCallback : DiffUtil.ItemCallback<ChatListEntry>() {

        override fun areItemsTheSame(
            oldItem: ChatListEntry,
            newItem: ChatListEntry
        ): Boolean {
            val same: Boolean
            // Headers are identified by title and chats by chatRoomId; a header and a chat are
            // never the same item.
            if (oldItem is ChatListEntry.Header && newItem is ChatListEntry.Header) {
                same = oldItem.title == newItem.title
            } else {
                same = if (oldItem !is ChatListEntry.Chat || newItem !is ChatListEntry.Chat)
                        false
                    else
                        oldItem.chat.chatRoomId == newItem.chat.chatRoomId
            }

            return same
        }

        override fun areContentsTheSame(
            oldItem: ChatListEntry,
            newItem: ChatListEntry
        ): Boolean {
            var same: Boolean = false
            if (oldItem is ChatListEntry.Header && newItem is ChatListEntry.Header) {
                same = oldItem.title == newItem.title
            } else if (oldItem is ChatListEntry.Chat
                && newItem is ChatListEntry.Chat) {
                // This relies on ChatItem's equals to decide whether anything visible changed.
                same = oldItem.chat == newItem.chat
            }

            return same
        }

        override fun getChangePayload(
            oldItem: ChatListEntry,
            newItem: ChatListEntry
        ): Any? {
            // A payload rebinds one field, so a title change, or a selection change together with
            // a new last message, takes the full rebind.
            if ((oldItem is ChatListEntry.Chat) && newItem is ChatListEntry.Chat) {
                if (oldItem.chat.title != newItem.chat.title ||
                    (oldItem.chat.isSelected != newItem.chat.isSelected && oldItem.chat.lastMessage != newItem.chat.lastMessage)) {
                    return null
                }
                // Only isSelected changed gives the checklist payload; only lastMessage changed
                // gives the message payload.
                if (oldItem.chat.isSelected != newItem.chat.isSelected) {
                    return "checklist_update_payload"
                } else if (oldItem.chat.lastMessage != newItem.chat.lastMessage) {
                    return "message_update_payload"
                }

                // Null makes RecyclerView do a full rebind, for example after a first-message change.
                return null

            } else {
                // Headers and mixed pairs never get a payload, so they always fully rebind.
                return null
            }
        }
    }
}
