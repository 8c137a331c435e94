/*
 * Runs one click listener for many screens by casting host to the type each action code expects. A
 * host of the wrong type fails with a ClassCastException when clicked. The branches log events,
 * start activities, step through onboarding pages, open the paywall or delete history. Activity
 * starts go through startActivitySafe.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.translation.DeleteHistoryTask
import app.translation.ui.TranslationFragment
import app.translation.ui.TranslationHistoryFragment
import app.ideas.LorvaRioAdapter
import app.ideas.HomeFragment
import app.ideas.HistoryFragment
import app.chat.Topic
import com.obdarel.ChatActivity
import com.obdarel.HomeActivity
import com.obdarel.MenuActivity
import com.obdarel.OnboardingActivity
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity
import com.obdarel.R
import com.safedk.android.utils.Logger
import kotlinx.coroutines.launch
import app.input.MessageInputFragment

// One click listener shared by several screens; the action selects what the click does.
class ClickActionHandler(
    val host: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // Code 0 logs the regenerate event and runs the view holder's regenerate callback.
            0 -> {
                val adapter = host as ChatActionAdapter.ChatActionViewHolder
                adapter.eventTracker.logEvent("Chat_ResponseRegenerate", emptyMap())
                adapter.onRegenerateCallback.invoke()
            }
            1 -> {
                val activity = host as HomeActivity
                val selected = activity.viewModel.state.value.selectedTopic
                // Nothing happens unless a topic is selected. The template is cleared and the
                // trimmed message kept in pendingMessage before the ad is requested. A null
                // adService means no ad call.
                if (selected != null) {
                    activity.selectedTopic = selected
                    activity.selectedTemplate = null
                    activity.pendingMessage = activity.viewModel.state.value.message.trim().toString()
                    activity.eventTracker.logEvent("Home_Generic", emptyMap())
                    activity.adService?.show(activity.selectedTopic?.id)
                }
            }
            2 -> {
                val activity = host as OnboardingActivity
                val current = activity.currentPage
                // From page 2 the click leaves onboarding. It opens the menu with
                // isFirstOnboarding set from showSkipButton, then finishes this activity.
                if (current == 2) {
                    val intent = android.content.Intent(activity, com.obdarel.MenuActivity::class.java)
                    intent.putExtra("isFirstOnboarding", activity.showSkipButton)
                    startActivitySafe(activity, intent)
                    activity.finish()
                } else {
                    // Otherwise the page goes up by one. For example, 0 becomes 1, which swaps
                    // background 1 for 2 and loads the second title, description and indicator. A
                    // next value other than 1 or 2 only updates currentPage.
                    val next = current + 1
                    activity.currentPage = next
                    if (next == 1) {
                        activity.bg1Layout.visibility = View.GONE
                        activity.bg2Layout.visibility = View.VISIBLE
                        activity.titleLabel.text = activity.getString(R.string.onboarding_title_2)
                        activity.descriptionLabel.text = activity.getString(R.string.onboarding_desc_2)
                        activity.indicatorView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.onboarding_indicator_2))
                    } else if (next == 2) {
                        activity.bg2Layout.visibility = View.GONE
                        activity.bg3Layout.visibility = View.VISIBLE
                        activity.titleLabel.text = activity.getString(R.string.onboarding_title_3)
                        activity.descriptionLabel.text = activity.getString(R.string.onboarding_desc_3)
                        activity.indicatorView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.onboarding_indicator_3))
                    }
                }
            }
            // Code 3 starts a new chat and closes the history screen.
            3 -> {
                val activity = host as com.obdarel.screen.chathistory.ui.ChatHistoryActivity
                activity.eventTracker.logEvent("ChatHistory_NewChat", emptyMap())
                val intent = android.content.Intent(activity, ChatActivity::class.java)
                startActivitySafe(activity, intent)
                activity.finish()
            }
            4 -> {
                val fragment = host as HistoryFragment
                fragment.eventTracker.logEvent("Clear_History", emptyMap())
                // Only paid users enter delete mode with checkboxes shown, and History_Cleared is
                // logged at that point. Other users get the paywall, which is shown only while the
                // fragment is attached to an activity.
                if (fragment.viewModel.menuState.value.paidVersion) {
                    fragment.viewModel.setDeleteMode(true)
                    fragment.adapter.value.setShowChecklist(true)
                    val params = mapOf(Pair("feature", "chat"))
                    fragment.eventTracker.logEvent("History_Cleared", params)
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        fragment.subscriptionManager.showPaywall(activity, "HistoryDeleteButton", false)
                    }
                }
            }
            5 -> {
                val fragment = host as HomeFragment
                val currentList = fragment.menuAdapter.currentList
                // The first topic of the second list entry is used; a missing entry leaves
                // pendingTopic null and no ad is shown.
                val list = currentList.getOrNull(1) as List<*>?
                fragment.pendingTopic = list?.getOrNull(0) as Topic?
                val params = mapOf(Pair("topic", "message"))
                fragment.eventTracker.logEvent("ChatOpen", params)
                // Even with a topic present, no ad is shown when its id is null.
                fragment.pendingTopic?.let { topic ->
                    topic.id?.let { fragment.showAds(it) }
                }
            }
            6 -> {
                // Code 6 forwards the click to the adapter's listener.
                val adapter = host as LorvaRioAdapter
                adapter.listener.onSecondButtonClick()
            }
            7 -> {
                val fragment = host as TranslationFragment
                // The current target language code is sent as selected_language with list_type
                // target_language. Any result comes back through the fragment's
                // startActivityLauncher.
                val selectedCode = fragment.viewModel.uiState.value.selectedTargetLanguage.code
                val intent = android.content.Intent(fragment.context, LanguageSelectionActivity::class.java)
                intent.putExtra("list_type", "target_language")
                intent.putExtra("selected_language", selectedCode)
                fragment.startActivityLauncher.launch(intent)
            }
            8 -> {
                val fragment = host as TranslationHistoryFragment
                val params = mapOf(Pair("feature", "chat"))
                fragment.eventTracker.logEvent("History_Cleared", params)
                val viewModel = fragment.viewModel
                // The delete runs in the view model's scope, so it is not tied to the fragment's
                // lifecycle. The event is logged before the delete starts.
                val scope = viewModel.viewModelScope
                scope.launch { DeleteHistoryTask(viewModel)() }
            }
            else -> {
                // Any other code, including negative ones, treats host as MessageInputFragment.
                // The text is cleared and onInputCleared called only when the input view exists.
                val fragment = host as MessageInputFragment
                val input = fragment.input
                if (input != null) {
                    input.text?.clear()
                    fragment.onInputCleared()
                }
            }
        }
    }

    companion object {
        // Logs the call and starts the activity unless the intent is null.
        @JvmStatic
        fun startActivitySafe(fragment: android.content.Context, intent: android.content.Intent?) {
            // The log line is written before the null check, so it appears even when no activity
            // is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
