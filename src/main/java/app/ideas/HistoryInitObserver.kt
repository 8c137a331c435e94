/*
 * Collects the chat history state flow and redraws the history screen for every emitted state.
 * Each state first switches the toolbar between delete mode and normal mode, then shows a toast
 * for deleted chats, then toggles between the empty-list text and the list. Finally it flattens
 * the chats into date headers followed by chats for the adapter. The deleted count is cleared by
 * writing back into the same flow, which triggers another emission with the count at zero.
 */
package app.ideas

import android.widget.Toast
import androidx.core.view.isVisible
import app.chathistory.ChatHistoryState
import app.chat.ui2.ChatListEntry
import com.obdarel.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Days

class HistoryInitObserver(private val historyFragment: HistoryFragment) {

    suspend fun observe() {
        historyFragment.viewModel.chatHistoryState.collect(HistoryStateCollector(historyFragment))
    }

    private class HistoryStateCollector(
        private val historyFragment: HistoryFragment
    ) : FlowCollector<ChatHistoryState> {

        override suspend fun emit(state: ChatHistoryState) {
            // Copied from the state before the later branch reads it, so the two visibility passes
            // below always pick the same mode.
            historyFragment.selectionEnabled = state.isDeleteMode
            val binding = historyFragment.binding
            if (state.isDeleteMode) {
                binding.newChatLayout.isVisible = true
                // In delete mode the new-chat layout is enabled only while at least one chat is
                // selected.
                binding.newChatLayout.isEnabled = state.chats.any { it.isSelected }
                binding.selectionLayout.isVisible = false
                binding.menuButton.isVisible = false
                binding.subscribeIcon.isVisible = true
            } else {
                binding.newChatLayout.isVisible = false
                binding.selectionLayout.isVisible = true
                binding.menuButton.isVisible = true
                binding.subscribeIcon.isVisible = false
            }
            val deletedCount = state.deletedChatsCount
            // Because the count is reset through the same flow, the next emission sees zero and
            // the toast is not shown twice for one deletion.
            if (deletedCount > 0) {
                Toast.makeText(
                    historyFragment.context,
                    historyFragment.getString(R.string.chats_deleted, deletedCount),
                    Toast.LENGTH_SHORT
                ).show()
                // Reset the counter after showing the toast
                historyFragment.viewModel.chatHistoryState.update { it.copy(deletedChatsCount = 0) }
            }

            val chats = state.chats
            val ctx = historyFragment.context
            if (chats.isNotEmpty()) {
                binding.newChatText.isVisible = false
                binding.recyclerView.isVisible = true
                if (!historyFragment.selectionEnabled) {
                    binding.newChatLayout.isVisible = false
                    binding.selectionLayout.isVisible = true
                    binding.menuButton.isVisible = true
                    binding.subscribeIcon.isVisible = false
                    historyFragment.selectionEnabled = false
                } else {
                    binding.newChatLayout.isVisible = true
                    binding.newChatLayout.isEnabled = chats.any { it.isSelected }
                    binding.selectionLayout.isVisible = false
                    binding.menuButton.isVisible = false
                    binding.subscribeIcon.isVisible = true
                    historyFragment.selectionEnabled = true
                }
            } else {
                // Whatever the mode, an empty list shows the placeholder text and hides the list.
                binding.newChatText.isVisible = true
                binding.recyclerView.isVisible = false
                binding.newChatLayout.isVisible = false
                binding.selectionLayout.isVisible = true
                // With an empty list the menu button stays hidden even outside delete mode.
                binding.menuButton.isVisible = false
                binding.subscribeIcon.isVisible = false
            }
            // Without a context the header strings cannot be resolved, so the adapter keeps its
            // previous list.
            if (ctx == null) return

            // Group the chats under date headers
            historyFragment.viewModel.run {
                val groups = mutableListOf<String>()
                val items = mutableListOf<ChatListEntry>()

                // Captured once so every chat is measured against the same moment.
                val now = DateTime()
                for (chat in chats) {
                    // Grouping is based on the chat's updatedAt value.
                    val createdAt = DateTime(chat.updatedAt)
                    val groupTitle = run {
                        // Counts whole elapsed days, so a chat from 23 hours ago gives 0 and lands
                        // under today. A chat from 40 days ago falls to the month label, and a
                        // future timestamp gives a negative value that also falls there.
                        val diffDays = Days.daysBetween(createdAt, now).days
                        when {
                            diffDays == 0 -> ctx.getString(R.string.chat_list_label_today)
                            diffDays in 1..7 -> ctx.getString(R.string.chat_list_label_previous_7_days)
                            diffDays in 8..30 -> ctx.getString(R.string.chat_list_label_previous_30_days)
                            else -> {
                                // For example, a chat from March of the current year is labelled
                                // with the month name only, while one from an earlier year also
                                // carries the year.
                                val fmt = if (now.year == createdAt.year) {
                                    java.text.SimpleDateFormat("MMMM", Locale.getDefault())
                                } else {
                                    java.text.SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                                }
                                // If formatting fails, the header title is an empty string.
                                runCatching { fmt.format(Date(createdAt.millis)) }.getOrDefault("")
                            }
                        }
                    }

                    // A header is added only the first time a title appears, so later chats with
                    // the same title join no new header wherever they fall in the input order.
                    if (!groups.contains(groupTitle)) {
                        groups.add(groupTitle)
                        items.add(ChatListEntry.Header(groupTitle))
                    }
                    items.add(ChatListEntry.Chat(chat))
                }

                // The result is copied so the adapter receives a list apart from the builder.
                historyFragment.adapter.value.submitList(items.toList())
            }
        }
    }
}
