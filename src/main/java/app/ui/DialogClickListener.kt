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
    /**
     * Each caseId expects its own host type. A mismatch throws ClassCastException on click.
     */
    override fun onClick(v: View) {
        when (caseId) {
            0 -> {
                val m = host as ChatActivity
                // Sends only when the input holds more than whitespace
                val q = m.chatInput
                if (!q.text.toString().isBlank()) {
                    // The send job runs in lifecycleScope, so it is cancelled when the activity is
                    // destroyed.
                    m.lifecycleScope.launch { ChatActivity.SendChatMessageJob(m)() }
                }
            }
            1 -> {
                val m = host as PaywallActivity
                val paywallViewModel = m.viewModel
                // Restore runs in viewModelScope and is cancelled when the view model is cleared,
                // not with the activity.
                paywallViewModel.viewModelScope.launch {
                    restore(paywallViewModel, m)
                }
            }
            2 -> {
                val m = host as HistoryFragment
                val menuViewModel = m.viewModel
                // Deletion runs asynchronously. The search field is cleared at once, without
                // waiting for it.
                menuViewModel.viewModelScope.launch { DeleteChatsJob(menuViewModel)() }
                val tv = m.binding.searchInput
                tv.text.clear()
            }
            3 -> {
                val m = host as IdeaFragment
                val topic = m.sharedViewModel.topicListStateFlow.value.selectedTopic
                // Nothing happens without a topic. Ads are shown only when the topic has an id,
                // which is passed instead of "home".
                if (topic != null) {
                    m.selectedTopic = topic
                    m.selectedTemplate = null
                    m.eventTracker.logEvent("ChatOpen", mapOf("topic" to "message"))
                    val selected = m.selectedTopic
                    val topicId = selected?.id
                    if (topicId != null) {
                        m.showAds(topicId)
                    }
                }
            }
            4 -> {
                val m = host as ReplyActionAdapter.ReplyActionViewHolder
                m.eventTracker.logEvent("Chat_ResponseRegenerate", emptyMap())
                m.onRegenerate()
            }
            5 -> {
                val m = host as TranslationFragment
                val translationViewModel = m.viewModel
                translationViewModel.viewModelScope.launch {
                    SwapLanguage(translationViewModel)()
                }
            }
            6 -> {
                val m = host as UpgradeDialogFragment
                m.dismiss()
            }
            else -> {
                val m = host as android.app.Dialog
                m.cancel()
            }
        }
    }
}
