package app.translation.ui

import android.view.View
import android.widget.Toast
import app.translation.TranslationHistoryState
import com.obdarel.R
import com.obdarel.screen.translation.TranslationEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.joda.time.DateTime
import org.joda.time.Days
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders each history state onto the fragment's views and rebuilds the list as date headers
 * followed by their entries.
 */
class HistoryStateCollector(
    private val fragment: TranslationHistoryFragment
) : FlowCollector<TranslationHistoryState> {

    override suspend fun emit(value: TranslationHistoryState) {
        val state = value as TranslationHistoryState
        // Throws if a state arrives after onDestroyView has cleared the binding.
        val binding = fragment.binding!!

        if (state.isLoading) {
            binding.progressBar.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        }

        if (state.isDeleteMode) {
            binding.deleteBar.visibility = View.VISIBLE
            binding.selectAllLayout.let { layout ->
                layout.visibility = View.VISIBLE
                layout.isEnabled = state.history.any { it.isSelected }
            }
            binding.editButton.visibility = View.GONE
            binding.deleteButton.visibility = View.VISIBLE
        } else {
            binding.deleteBar.visibility = View.GONE
            binding.selectAllLayout.visibility = View.GONE
            binding.editButton.visibility = View.VISIBLE
            binding.deleteButton.visibility = View.GONE
        }

        val deleted = state.deletedHistoryCount
        // The count is a one-shot signal. Resetting it to 0 makes the view model emit again, and
        // that emission skips this block, so the toast shows once.
        if (deleted > 0) {
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.translation_chat_history_deleted, deleted),
                Toast.LENGTH_SHORT
            ).show()
            fragment.viewModel.mutableHistoryState.update { currentState ->
                currentState.copy(deletedHistoryCount = 0)
            }
        }

        val historyList = state.history
        // These settings run after the loading and delete-mode blocks and override them, so the
        // list contents decide visibility last.
        if (historyList.isNotEmpty()) {
            binding.emptyText.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            if (state.isDeleteMode) {
                binding.selectAllLayout.visibility = View.VISIBLE
                binding.selectAllLayout.isEnabled = historyList.any { it.isSelected }
                binding.editButton.visibility = View.GONE
                binding.deleteButton.visibility = View.VISIBLE
            } else {
                binding.selectAllLayout.visibility = View.GONE
                binding.editButton.visibility = View.VISIBLE
                binding.deleteButton.visibility = View.GONE
            }
        } else {
            binding.emptyText.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.editButton.visibility = View.GONE
            binding.deleteButton.visibility = View.GONE
        }

        // Groups the history under date headers, each header added once
        fragment.context?.let { ctx ->
            val dateList = arrayListOf<String>()
            val eventList = arrayListOf<TranslationEvent>()
            for (entry in historyList) {
                val dateMillis = entry.translation.timestamp
                val historyDate = DateTime(dateMillis)
                val today = DateTime()
                val daysBetween = Days.daysBetween(historyDate, today).days
                // Buckets by day difference: 0 is today, 1–7 and 8–30 are the two "previous"
                // labels, and anything else gets a month name. For example, an entry 45 days old
                // from another year is labelled with month and year.
                val dateString = when {
                    daysBetween == 0 -> ctx.getString(R.string.chat_list_label_today)
                    daysBetween in 1..7 -> ctx.getString(R.string.chat_list_label_previous_7_days)
                    daysBetween in 8..30 -> ctx.getString(R.string.chat_list_label_previous_30_days)
                    else -> {
                        val formatter = if (today.year == historyDate.year) {
                            SimpleDateFormat("MMMM", Locale.getDefault())
                        } else {
                            SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                        }
                        // A formatting failure gives an empty label, which still becomes its own
                        // header.
                        try {
                            formatter.format(Date(historyDate.millis))
                        } catch (e: Throwable) {
                            ""
                        }
                    }
                }
                // A header is added only at a label's first occurrence. A later entry with a seen
                // label lands under whatever header precedes it, so grouping holds only if
                // same-label entries are contiguous.
                if (!dateList.contains(dateString)) {
                    dateList.add(dateString)
                    eventList.add(TranslationEvent.TextChanged(dateString))
                }
                eventList.add(TranslationEvent.LanguageChanged(entry))
            }
            // The rows' check boxes follow delete mode (the payload rebinds only the check box).
            if (fragment.adapter.showChecklist != state.isDeleteMode) {
                fragment.adapter.showChecklist = state.isDeleteMode
                fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.itemCount, "show_checklist_payload")
            }
            fragment.adapter.submitList(eventList.toList())
        }
    }
}
