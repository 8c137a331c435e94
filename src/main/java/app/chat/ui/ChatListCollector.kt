/*
 * Renders each chat history state into the activity's views. It shows or hides the subscription
 * card, switches between the select-mode header and the normal controls, and overrides that layout
 * when the list is empty. It shows a one-time toast for deleted chats, then groups the chats under
 * date labels and submits them to the adapter. The collector writes activity.selectMode and reads
 * and resets deletedChatsCount in the view model's state.
 */
package app.chat.ui

import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import app.chathistory.ChatHistoryState
import app.chat.ui2.ChatListEntry
import com.obdarel.R
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.joda.time.DateTime
import org.joda.time.Days

class ChatListCollector(private val activity: ChatHistoryActivity) : FlowCollector<ChatHistoryState> {

    override suspend fun emit(value: ChatHistoryState) {
        activity.binding.cardView.visibility =
                if (value.showSubscription)
                    View.VISIBLE
                else
                    View.GONE

        // The branches below read the copy stored on the activity.
        activity.selectMode = value.isDeleteMode

        if (activity.selectMode) {
            activity.binding.headerLayout.isVisible = true
            // The header is enabled only while at least one chat is selected.
            activity.binding.headerLayout.isEnabled = value.chats.any { it.isSelected }
            activity.binding.contentLayout.isVisible = false
            activity.binding.searchButton.isVisible = false
            activity.binding.backButton.isVisible = true
        } else {
            activity.binding.headerLayout.isVisible = false
            activity.binding.contentLayout.isVisible = true
            activity.binding.searchButton.isVisible = true
            activity.binding.backButton.isVisible = false
        }

        if (value.deletedChatsCount > 0) {
            val message = activity.getString(R.string.chat_was_deleted, value.deletedChatsCount)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            // Resetting the count to zero makes the next emission skip this block, so each
            // deletion count is toasted once.
            activity.viewModel._uiState.update { it.copy(deletedChatsCount = 0) }
        }

        val chats = value.chats
        // The non-empty branch repeats the select-mode layout. The empty branch overrides it,
        // hiding the header, search and back controls even in select mode.
        if (chats.isNotEmpty()) {
            activity.binding.titleText.isVisible = false
            activity.binding.recyclerView.isVisible = true
            if (activity.selectMode) {
                activity.binding.headerLayout.isVisible = true
                activity.binding.headerLayout.isEnabled = chats.any { it.isSelected }
                activity.binding.contentLayout.isVisible = false
                activity.binding.searchButton.isVisible = false
                activity.binding.backButton.isVisible = true
                activity.selectMode = true
            } else {
                activity.binding.headerLayout.isVisible = false
                activity.binding.contentLayout.isVisible = true
                activity.binding.searchButton.isVisible = true
                activity.binding.backButton.isVisible = false
                activity.selectMode = false
            }
        } else {
            activity.binding.titleText.isVisible = true
            activity.binding.recyclerView.isVisible = false

            activity.binding.headerLayout.isVisible = false
            activity.binding.contentLayout.isVisible = true
            activity.binding.searchButton.isVisible = false
            activity.binding.backButton.isVisible = false
        }

        // headers holds the labels already emitted, so each label gets one header entry. A later
        // chat with an already-seen label is added without a new header, so the grouping relies on
        // the incoming order of the chats.
        val headers = mutableListOf<String>()
        val items = mutableListOf<ChatListEntry>()

        chats.forEach { chat ->
            val updatedAt = DateTime(chat.updatedAt)
            val today = DateTime()
            // Counts whole elapsed days, not calendar days. For example, a chat updated 23 hours
            // ago gives 0 (today), and one updated 36 hours ago gives 1. A future updatedAt gives
            // a negative value and falls to the month label.
            val diffDays = Days.daysBetween(updatedAt, today).days

            val header = when {
                diffDays == 0 -> activity.getString(R.string.chat_list_label_today)
                diffDays in 1..7 -> activity.getString(R.string.chat_list_label_previous_7_days)
                diffDays in 8..30 -> activity.getString(R.string.chat_list_label_previous_30_days)
                else -> {
                    // Past 30 days, the label is the month name, with the year added only when it
                    // differs from the current year.
                    val sameYear = today.year == updatedAt.year
                    val formatter = if (sameYear) {
                        SimpleDateFormat("MMMM", Locale.getDefault()) // January
                    } else {
                        SimpleDateFormat("MMMM yyyy", Locale.getDefault()) // June 2023
                    }
                    // A formatting failure yields a blank label instead of throwing.
                    runCatching { formatter.format(Date(updatedAt.millis)) }.getOrDefault("")
                }
            }

            if (!headers.contains(header)) {
                headers.add(header)
                items.add(ChatListEntry.Header(header))
            }

            items.add(ChatListEntry.Chat(chat))
        }

        activity.adapter.value.submitList(items.toList())
    }
}
