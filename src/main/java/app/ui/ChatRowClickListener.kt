/*
 * Runs one of three row actions picked by the construction-time type. Type 0 copies a chat message
 * to the clipboard and shows a toast. Type 1 passes the tier of a TierSelection to a suggestion
 * holder's onClick. Any other value passes a Template to a topic holder's onClick. The holder and
 * data are cast in each branch, so they must match the type or a ClassCastException is thrown on
 * click.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.chat.SpeechChat
import app.chat.Template
import app.ideas.TopicListAdapter
import paywall.TierSelection
import com.obdarel.R

class ChatRowClickListener(
    val holder: RecyclerView.ViewHolder,
    val data: Any,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (holder as ChatAdapter.ChatViewHolder).let {
                val chatEntity = data as SpeechChat
                it.eventTracker.logEvent("Chat_Copy", mapOf("user" to "false"))
                val context = it.itemView.context
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("chat", chatEntity.chat.message)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, it.itemView.context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }

            1 -> (holder as SuggestionAdapter.SuggestionViewHolder).let {
                val topic = data as TierSelection
                // Only the tier inside the selection is forwarded, not the whole TierSelection
                // object.
                it.onClick.invoke(topic.tier)
            }

            else -> (holder as TopicListAdapter.TopicViewHolder).let {
                val template = data as Template
                it.onClick.invoke(template)
            }
        }
    }
}
