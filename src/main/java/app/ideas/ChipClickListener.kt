/*
 * Routes a click by the integer type to one of four branches, each casting holder and item to the
 * types it expects, so a type that does not match the holder throws ClassCastException. Type 0
 * calls a topic chip holder's callback, and type 1 logs a share event and opens a share chooser
 * for a message's text. Type 2 passes a translation entry to its holder, and any other value hands
 * a language choice to a LanguageListAdapter.
 */
package app.ideas

import android.content.Intent
import android.view.View
import app.chat.SpeechChat
import app.translation.language.LanguageListAdapter
import app.translation.language.TranslationLanguageSelection
import app.topics.TopicItem
import app.translation.TranslationEntitySelection
import app.translation.ui.ChatMessageAdapter
import app.translation.ui.TranslationHistoryAdapter
import com.obdarel.R

class ChipClickListener(
    val type: Int, // 0 = TopicChipAdapter, 1 = SpeechChatAdapter, 2 = TranslationHistoryAdapter, otherwise HistoryAdapter
    val holder: Any,
    val item: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val viewHolder = holder as TopicChipAdapter.TopicChipViewHolder
                val topicItem = item as TopicItem
                // Only the topic is forwarded, not its selection flag, to the callback the adapter
                // gave the holder.
                viewHolder.onClick(topicItem.topic)
            }
            1 -> {
                val viewHolder = holder as ChatMessageAdapter.MessageViewHolder
                val chatItem = item as SpeechChat
                viewHolder.eventTracker.logEvent("Chat_Share", mapOf("user" to "true"))
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, chatItem.chat.message)
                }
                // The chooser title comes from the holder's view context, which also starts the
                // chooser.
                val shareIntent = Intent.createChooser(sendIntent, viewHolder.itemView.context.getString(R.string.share_chat_via))
                viewHolder.itemView.context.startActivity(shareIntent)
            }
            2 -> {
                val viewHolder = holder as TranslationHistoryAdapter.HistoryViewHolder
                val translationItem = item as TranslationEntitySelection
                viewHolder.onClickAction(translationItem)
            }
            else -> {
                val adapter = holder as LanguageListAdapter
                val languageItem = item as TranslationLanguageSelection
                adapter.onItemClick(languageItem)
            }
        }
    }
}
