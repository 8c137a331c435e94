/*
 * Routes a click to one of three actions chosen by kind. Kind 0 copies a SpeechChat message to the
 * clipboard, logs a Chat_Copy event and shows a toast. Kind 1 passes a Template to its holder's
 * onClick, and any other value passes a ChatItem to onClickAction. Holder and payload are cast to
 * the types each kind expects, so a mismatch throws ClassCastException.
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
import app.chat.ui2.ChatListAdapter
import chat.history.ChatItem
import com.obdarel.R

class ChatItemClickListener(val holder: RecyclerView.ViewHolder, val payload: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val viewHolder = holder as ChatAdapter.ChatViewHolder
                val item = payload as SpeechChat
                viewHolder.eventTracker.logEvent("Chat_Copy", mapOf("user" to "true"))
                val clipboard = viewHolder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Plain-text clip labelled chat; setting it replaces whatever the clipboard held
                // before.
                val clip = ClipData.newPlainText("chat", item.chat.message)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(viewHolder.itemView.context, viewHolder.itemView.context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val viewHolder = holder as TemplateListAdapter.TemplateViewHolder
                val item = payload as Template
                viewHolder.onClick.invoke(item)
            }
            else -> {
                val viewHolder = holder as ChatListAdapter.ChatViewHolder
                val item = payload as ChatItem
                viewHolder.onClickAction.invoke(item)
            }
        }
    }
}
