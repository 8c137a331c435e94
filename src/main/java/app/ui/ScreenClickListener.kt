/*
 * One click listener class serves several screens. The integer type picks a branch, and target is
 * cast to the object that branch needs. A mismatched pair throws ClassCastException on click, so
 * callers must match them: 0 chat action holder, 1 HomeActivity, 2 OnboardingActivity, 3
 * TranslationActivity, 4 ChatHistoryActivity, 5 HomeFragment, 6 LorvaRioAdapter, 7
 * TranslationFragment, 8 TranslationHistoryFragment, and any other value a PasswordToggleHolder.
 * Each branch reads its target's state at click time, not at construction.
 */
package app.ui

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.translation.ui.TranslationFragment
import app.translation.ui.TranslationHistoryFragment
import app.ideas.LorvaRioAdapter
import app.ideas.HomeFragment
import app.textfield.PasswordToggleHolder
import com.obdarel.HomeActivity
import com.obdarel.MenuActivity
import com.obdarel.OnboardingActivity
import com.obdarel.TranslationActivity
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity

class ScreenClickListener(
    private val target: Any,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // This does the same as the Stop listener in ChatActionAdapter: it logs
                // Chat_ResponseAbort, then calls onStopCallback.
                val holder = target as ChatActionAdapter.ChatActionViewHolder
                holder.eventTracker.logEvent("Chat_ResponseAbort", emptyMap())
                holder.onStopCallback.invoke()
            }
            1 -> {
                val activity = target as HomeActivity
                // Copies the current topic and trimmed message from view model state into the
                // activity and clears the template. It then logs Home_Generic and asks adService
                // to show "home"; with a null adService nothing is shown.
                activity.selectedTopic = activity.viewModel.state.value.selectedTopic
                activity.selectedTemplate = null
                activity.pendingMessage =
                    activity
                        .viewModel
                        .state
                        .value.message
                        .trim()
                        .toString()
                activity.eventTracker.logEvent("Home_Generic", emptyMap())
                activity.adService?.show("home")
            }
            2 -> {
                val activity = target as OnboardingActivity
                val intent = Intent(activity, MenuActivity::class.java)
                // showSkipButton is passed on as isFirstOnboarding. finish() removes onboarding so
                // back does not return to it.
                intent.putExtra("isFirstOnboarding", activity.showSkipButton)
                activity.startActivity(intent)
                activity.finish()
            }
            3 -> {
                val activity = target as TranslationActivity
                activity.eventTracker.logEvent("Get_Pro", emptyMap())
                activity.subscriptionManager.showPaywall(activity, "GetPro", false)
            }
            4 -> {
                val activity = target as ChatHistoryActivity
                // Leaving delete mode resets three things: the view model flag, the adapter's
                // checklist, and the search text.
                activity.viewModel.setDeleteMode(false)
                activity.adapter.value.setShowChecklist(false)
                activity.binding.searchInput.text.clear()
            }
            5 -> {
                val homeFragment = target as HomeFragment
                // drop(1).firstOrNull() takes the second entry, or null if there are fewer than
                // two. Its first element becomes pendingTopic. For example, [a, [t1, t2]] gives
                // t1.
                val templateTopics = homeFragment.menuAdapter.currentList.drop(1).firstOrNull()
                // The cast is nullable, so a short or empty list leaves pendingTopic null. An
                // element of any other type makes the cast throw.
                homeFragment.pendingTopic = templateTopics?.firstOrNull() as app.chat.Topic?
                homeFragment.eventTracker.logEvent("ChatOpen", mapOf("topic" to "message"))
                homeFragment.eventTracker.logEvent("ChatInput", emptyMap())
                homeFragment.showAds("home")
            }
            6 -> {
                val adapter = target as LorvaRioAdapter
                adapter.listener.onFirstButtonClick()
            }
            7 -> {
                val fragment = target as TranslationFragment
                val sourceLanguageCode =
                    fragment
                        .viewModel
                        .uiState.value.selectedSourceLanguage.code
                // The current source language code goes to the selection screen with list_type
                // "source_language". The choice comes back through startActivityLauncher.
                val intent = Intent(fragment.context, LanguageSelectionActivity::class.java)
                intent.putExtra("list_type", "source_language")
                intent.putExtra("selected_language", sourceLanguageCode)
                fragment.startActivityLauncher.launch(intent)
            }
            8 -> {
                val fragment = target as TranslationHistoryFragment
                fragment.viewModel.changeChecklistMode(false)
                val adapter = fragment.adapter
                adapter.showChecklist = false
                // The payload lets rows rebind only the checklist state. With itemCount zero the
                // range is empty and nothing is redrawn.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "show_checklist_payload")
            }
            else -> {
                val holder = target as PasswordToggleHolder
                val editText = holder.passwordInput
                editText?.let { field ->
                    val selection = field.selectionEnd
                    if (field.transformationMethod is PasswordTransformationMethod) {
                        field.transformationMethod = null
                    } else {
                        field.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        field.setSelection(selection)
                    }
                    holder.updateIcon()
                }
            }
        }
    }
}
