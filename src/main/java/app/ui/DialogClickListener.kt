/*
 * Handles a second set of clicks, again choosing the action by caseId and casting host to the
 * matching type. The actions are sending a chat message, restoring purchases, clearing chats,
 * opening a topic, regenerating a reply, swapping translation languages and closing a dialog.
 * Suspend work is launched in a lifecycleScope or viewModelScope, so onClick returns at once. If
 * caseId doesn't match the real type of host, the cast throws ClassCastException.
 */
package app.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obdarel.ChatActivity
import com.obdarel.PaywallActivity
import app.ideas.IdeaFragment
import app.ideas.HistoryFragment
import app.menu.coroutine.DeleteChatsJob
import app.translation.SwapLanguage
import app.translation.ui.ReplyActionAdapter
import app.translation.ui.TranslationFragment
import app.upgrade.UpgradeDialogFragment
import kotlinx.coroutines.launch
import paywall.restore

/**
 * Click listener whose action depends on [caseId] and the type of [host].
 */
internal class DialogClickListener(
    private val host: Any,
    private val caseId: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseId) {
            0 -> {
                val activity = host as ChatActivity
                // Sends only when the input holds more than whitespace
                val input = activity.chatInput
                if (!input.text.toString().isBlank()) {
                    // The send job runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed first.
                    activity.lifecycleScope.launch { ChatActivity.SendChatMessageJob(activity)() }
                }
            }
            1 -> {
                val activity = host as PaywallActivity
                val paywallViewModel = activity.viewModel
                // Restore is tied to the view model's lifetime rather than the activity's, and the
                // activity is passed in for it to use.
                paywallViewModel.viewModelScope.launch {
                    restore(paywallViewModel, activity)
                }
            }
            2 -> {
                val fragment = host as HistoryFragment
                val menuViewModel = fragment.viewModel
                // Deletion is only launched, and the search field is cleared right away without
                // waiting for the deletion to finish.
                menuViewModel.viewModelScope.launch { DeleteChatsJob(menuViewModel)() }
                val tv = fragment.binding.searchInput
                tv.text.clear()
            }
            3 -> {
                val fragment = host as IdeaFragment
                val topic = fragment.sharedViewModel.topicListStateFlow.value.selectedTopic
                // With no selected topic, the click does nothing: no log and no ad.
                if (topic != null) {
                    fragment.selectedTopic = topic
                    fragment.selectedTemplate = null
                    fragment.eventTracker.logEvent("ChatOpen", mapOf("topic" to "message"))
                    val selected = fragment.selectedTopic
                    val topicId = selected?.id
                    // showAds gets the topic id as its placement. A topic without an id is logged,
                    // but showAds is not called.
                    if (topicId != null) {
                        fragment.showAds(topicId)
                    }
                }
            }
            4 -> {
                val holder = host as ReplyActionAdapter.ReplyActionViewHolder
                holder.eventTracker.logEvent("Chat_ResponseRegenerate", emptyMap())
                holder.onRegenerate()
            }
            5 -> {
                val fragment = host as TranslationFragment
                val translationViewModel = fragment.viewModel
                translationViewModel.viewModelScope.launch {
                    SwapLanguage(translationViewModel)()
                }
            }
            6 -> {
                val dialog = host as UpgradeDialogFragment
                // The dialog is only dismissed; unlike case 8 of ActionClickListener, onDismiss is
                // not called first.
                dialog.dismiss()
            }
            else -> {
                // Any other caseId expects a platform Dialog and cancels it, which also fires its
                // cancel listener before dismissing.
                val dialog = host as android.app.Dialog
                dialog.cancel()
            }
        }
    }
}
