/*
 * Lets one listener class serve several screens. onClick casts the stored target to the type that
 * the action code expects, then calls that screen's view model, binding or methods. The caller
 * must pair each action with a target of the right type, or the cast throws ClassCastException
 * when the view is tapped.
 */
package app.ui

import android.view.View
import app.chat.ui2.ChatListAdapter
import app.ideas.HistoryFragment
import app.upgrade.UpgradeDialogFragment
import com.obdarel.ChatActivity
import com.obdarel.ForceUpdateActivity
import com.obdarel.HomeActivity
import com.obdarel.PaywallActivity
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity

// Shared click listener; action selects which screen's handler runs on the target
class ActivityClickListener(
    private val target: Any,
    private val action: Int

) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Codes 0 through 5 each expect a specific screen. Every other value, including negatives,
        // treats the target as an UpgradeDialogFragment.
        when (action) {
            0 -> {
                val activity = target as ChatActivity
                // The new chat is requested from the view model before finish() closes the
                // activity.
                activity.viewModel.startNewChat()
                activity.finish()
            }

            1 -> {
                (target as ForceUpdateActivity).optionalExit()
            }

            2 -> {

                val activity = target as HomeActivity
                activity.subscriptionManager.showPaywall(activity, "Home_1.4", false)
            }

            3 -> {
                (target as PaywallActivity).closePaywall()
            }

            4 -> {
                val activity = target as ChatHistoryActivity
                // Deletes the selected chats first, then empties the search field.
                activity.viewModel.deleteSelectedChats()
                activity.binding.searchInput.text.clear()
            }

            5 -> {
                val historyFragment = target as HistoryFragment
                // Leaving delete mode also hides the adapter's checkboxes and clears the search
                // text. The adapter cast requires the fragment's adapter value to be a
                // ChatListAdapter.
                historyFragment.viewModel.setDeleteMode(false)
                (historyFragment.adapter.value as ChatListAdapter).setShowChecklist(false)
                historyFragment.binding.searchInput.text.clear()
            }

            else -> {
                val dialog = target as UpgradeDialogFragment
                // The confirm callback runs before the dialog is dismissed.
                dialog.onConfirm.invoke()
                dialog.dismiss()

            }

        }
    }
}
