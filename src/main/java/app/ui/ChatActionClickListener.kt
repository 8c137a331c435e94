/*
 * Handles a row click for several list adapters and picks the action from the integer type given
 * at construction. Type 0 shares a chat message through a chooser. Types 1 and 2 pass the item to
 * the holder's callback. Any other value copies the message to the clipboard. Each branch casts
 * the holder and data to the types it expects, so a holder, data or type that do not match throw
 * ClassCastException only when the row is clicked.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.chat.SpeechChat
import chat.history.ChatItem
import app.chat.ui2.ChatListAdapter
import app.ui.models.LorvaRio
import app.ideas.AiProfileAdapter
import app.translation.ui.ChatMessageAdapter
import com.obdarel.R
import com.safedk.android.utils.Logger

class ChatActionClickListener(
    val holder: RecyclerView.ViewHolder,
    val data: Any,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (holder as ChatAdapter.ChatViewHolder).let { holder ->
                val chatEntity = data as SpeechChat
                // The event is logged before the chooser is built, so it is recorded even if the
                // user then dismisses the chooser.
                holder.eventTracker.logEvent("Chat_Share", mapOf("user" to "true"))
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, chatEntity.chat.message)
                // Wrapping the send intent in a chooser makes the system show the app picker every
                // time, titled with the share_message string.
                val shareIntent = Intent.createChooser(
                    intent,
                    holder.itemView.context.getString(R.string.share_message)
                )
                startActivityLogged(holder.itemView.context, shareIntent)
            }

            // Types 1 and 2 do no work here; the holder's callback receives the cast item and
            // decides what happens.
            1 -> (holder as ChatListAdapter.ChatViewHolder).let {
                val topic = data as ChatItem
                it.onClickAction.invoke(topic)
            }

            2 -> (holder as AiProfileAdapter.AiProfileViewHolder).let {
                val topic = data as LorvaRio
                it.onClick.invoke(topic)
            }

            else -> (holder as ChatMessageAdapter.MessageViewHolder).let { holder ->
                val chatEntity = data as SpeechChat
                holder.eventTracker.logEvent("Chat_Copy", mapOf("user" to "false"))
                val context = holder.itemView.context
                // The message is put on the clipboard as plain text labelled "chat", then a short
                // copied_to_clipboard toast confirms the copy.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("chat", chatEntity.chat.message)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    context,
                    holder.itemView.context.getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        // Logs the activity start for the SafeDK monitor, then starts it when an intent is given.
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
