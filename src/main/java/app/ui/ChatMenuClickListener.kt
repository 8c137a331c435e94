/*
 * Dispatches a click on a list or menu item to one of five actions chosen by the type given at
 * construction. Type 0 shares a chat message through a chooser. Types 1 and 2 hand a Template or a
 * Topic to the holder's onClick. Type 3 copies a message to the clipboard. Any other value hands a
 * TranslationEntitySelection to the history holder. Every branch casts the holder and data, so the
 * caller must pair them with the matching type or a ClassCastException is thrown on click.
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
import app.chat.Topic
import app.ideas.IconTopicAdapter
import app.chat.Template
import app.ideas.TopicListAdapter
import app.translation.TranslationEntitySelection
import app.translation.ui.ChatMessageAdapter
import app.translation.ui.TranslationHistoryAdapter
import com.obdarel.R
import com.safedk.android.utils.Logger

class ChatMenuClickListener(
    val holder: RecyclerView.ViewHolder,
    val data: Any,
    val type: Int,
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (holder as ChatAdapter.ChatViewHolder).let {
                val chatEntity = data as SpeechChat
                // This share branch logs user as "false", while the copy branch below logs "true".
                it.eventTracker.logEvent("Chat_Share", mapOf("user" to "false"))
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, chatEntity.chat.message)
                // The chooser forces the app picker and is titled from share_message;
                // startActivityLogged returns without starting anything if the intent is null.
                val shareIntent = Intent.createChooser(intent, it.itemView.context.getString(R.string.share_message))
                startActivityLogged(it.itemView.context, shareIntent)
            }

            1 -> (holder as TopicListAdapter.TopicViewHolder).let {
                val topic = data as Template
                // The template reaches this callback, while type 2 passes the whole Topic.
                it.onClick.invoke(topic)
            }

            2 -> (holder as IconTopicAdapter.IconTopicViewHolder).let {
                val topic = data as Topic
                it.onClick.invoke(topic)
            }

            3 -> (holder as ChatMessageAdapter.MessageViewHolder).let {
                val chatEntity = data as SpeechChat
                it.eventTracker.logEvent("Chat_Copy", mapOf("user" to "true"))
                val context = it.itemView.context
                // The message goes onto the clipboard as plain text labelled "chat", then a short
                // toast confirms the copy.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("chat", chatEntity.chat.message)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, it.itemView.context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }

            else -> (holder as TranslationHistoryAdapter.HistoryViewHolder).let {
                // Any type other than 0 to 3, including negative values, lands here and requires a
                // TranslationHistoryAdapter holder.
                val history = data as TranslationEntitySelection
                it.onClickAction.invoke(history)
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
