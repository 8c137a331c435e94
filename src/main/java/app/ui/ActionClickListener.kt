/*
 * Routes one View click to one of several actions chosen by caseId, casting the untyped host to
 * the screen, fragment, view holder or dialog that the action needs. Each case either launches
 * suspend work in the host's lifecycle or view-model scope, starts another activity, logs an event
 * and calls into the host, or starts the speech recognizer. If caseId and the real type of host
 * don't match, the cast throws ClassCastException at click time, so whoever builds a listener must
 * pair them correctly. The companion helpers write a SafeDK log line before starting an activity,
 * and they return early on a null intent.
 */
package app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obdarel.ChatActivity
import com.obdarel.ForceUpdateActivity
import com.obdarel.PaywallActivity
import com.obdarel.R
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import com.apphud.sdk.Apphud
import com.safedk.android.utils.Logger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ideas.IdeaFragment
import app.ideas.HistoryFragment
import app.subscription.PurchaseResultHandler
import app.translation.SttFirstUseContinuation
import app.translation.UpdateSttFirstUse
import app.translation.ui.ReplyActionAdapter
import app.translation.ui.TranslationFragment
import app.upgrade.UpgradeDialogFragment
import paywall.MarkPurchaseSuccess
import paywall.ShowErrorMessage

/**
 * Click listener whose action depends on [caseId] and the type of [host].
 */
internal class ActionClickListener(
    private val host: Any,
    private val caseId: Int,
) : View.OnClickListener {
    /**
     * The clicked view v is never read, so the action depends only on host and caseId.
     */
    override fun onClick(v: View) {
        when (caseId) {
            0 -> {
                val activity = host as ChatActivity
                // The helper runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch { MicClickCoroutine(activity) }
            }
            1 -> {
                val activity = host as ForceUpdateActivity
                try {
                    // The URI uses the running package name, so it opens this app's own store
                    // details page. Any exception, such as no activity being able to handle the
                    // VIEW intent, is caught and dropped, and the screen stays as it is.
                    val uri = Uri.parse("market://details?id=" + activity.packageName)
                    startContextActivity(activity, Intent("android.intent.action.VIEW", uri))
                } catch (e: Exception) {
                }
            }
            2 -> {
                val activity = host as PaywallActivity
                val paywallViewModel = activity.viewModel
                // The tap is logged before any check, so it is counted even when no tier is
                // selected or no purchase starts.
                paywallViewModel.eventTracker.logEvent("Tap_On_Continue", emptyMap())
                val currentState = paywallViewModel.uiState.value
                // Only the first tier with isSelected set is used. With none selected, the click
                // does nothing beyond the log.
                val selectedTier = currentState.tiers.firstOrNull { it.isSelected }
                if (selectedTier != null) {
                    paywallViewModel.uiState.update { it.copy(isLoading = true) }
                    val productId = selectedTier.tier.id
                    val offerToken = selectedTier.tier.offerToken
                    val onSuccess = MarkPurchaseSuccess(paywallViewModel)
                    val onError = ShowErrorMessage(paywallViewModel)
                    val subscriptionManager = paywallViewModel.subscriptionChecker

                    subscriptionManager.analytics.logEvent("SubscribeStart", emptyMap())
                    // Products are matched by name against the tier id, and the first match wins.
                    // With no match, neither a purchase nor onError runs.
                    val product = subscriptionManager.paywallProducts.firstOrNull { it.name == productId }
                    if (product != null) {
                        // A product without store details can't be bought, so the localized
                        // failure text goes to onError and Apphud is not called.
                        if (product.productDetails == null) {
                            val message = activity.getString(R.string.subscription_failed)
                            onError(message)
                        } else {
                            // PurchaseResultHandler gets both callbacks and the checker, so
                            // success and error are reported through the same view model.
                            Apphud.purchase(activity, product, offerToken, null, null, PurchaseResultHandler(onSuccess, subscriptionManager, onError))
                        }
                    }
                }
            }
            3 -> {
                val activity = host as ChatHistoryActivity
                // Opens the paywall from the chat history screen and tags the request with the
                // ChatHistory placement name.
                activity.subscriptionManager.showPaywall(activity, "ChatHistory", false)
            }
            4 -> {
                val fragment = host as HistoryFragment
                fragment.eventTracker.logEvent("ChatHistory_NewChat", emptyMap())
                // The event is logged first, then a new ChatActivity is started through the
                // logging helper.
                startFragmentActivity(fragment, Intent(fragment.activity, ChatActivity::class.java))
            }
            5 -> {
                val fragment = host as IdeaFragment
                // The topic and trimmed message are copied from the shared view model's current
                // state, and the template is cleared, so these fields hold this click's values
                // when showAds runs.
                fragment.selectedTopic = fragment.sharedViewModel.topicListStateFlow.value.selectedTopic
                fragment.selectedTemplate = null
                fragment.message = fragment.sharedViewModel.topicListStateFlow.value.message.trim().toString()
                fragment.eventTracker.logEvent("ChatOpen", mapOf("topic" to "message"))
                fragment.showAds("home")
            }
            6 -> {
                val holder = host as ReplyActionAdapter.ReplyActionViewHolder
                holder.eventTracker.logEvent("Chat_ResponseAbort", emptyMap())
                // The abort is logged before onStop is called on the holder.
                holder.onStop()
            }
            7 -> {
                val fragment = host as TranslationFragment
                // Any Throwable from the permission check, the first-use step or the launch shows a
                // short error toast.
                try {
                    // hasPermission is null when the fragment has no activity. Null and false both
                    // take the request branch, which then also does nothing without an activity.
                    val hasPermission = fragment.activity?.let {
                        ContextCompat.checkSelfPermission(it.baseContext, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                    }
                    if (hasPermission == true) {
                        // runBlocking waits for the first-use check on the clicking thread. When
                        // the check returns true, the first use is logged and the record is
                        // updated in viewModelScope, so the launch below doesn't wait for that
                        // update.
                        if (runBlocking { SttFirstUseContinuation(fragment.viewModel).execute() }) {
                            fragment.eventTracker.logEvent("STT_FirstUse", emptyMap())
                            val translationViewModel = fragment.viewModel
                            translationViewModel.viewModelScope.launch { UpdateSttFirstUse(translationViewModel)() }
                        }
                        // STT_Use is logged on every permitted launch, including the first.
                        fragment.eventTracker.logEvent("STT_Use", mapOf("feature" to "translator"))
                        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        // Recognition starts in the selected source language. The allowed switch
                        // list holds every source language code, so detection can move among them.
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, fragment.viewModel.uiState.value.selectedSourceLanguage.code)
                        // The prompt is added only when the fragment has a context, because
                        // getString needs one.
                        if (fragment.context != null) {
                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.getString(R.string.speech_prompt_listening))
                        }
                        intent.putExtra("android.speech.extra.ENABLE_LANGUAGE_DETECTION", true)
                        intent.putExtra("android.speech.extra.ENABLE_LANGUAGE_SWITCH", "high_precision")
                        intent.putExtra("android.speech.extra.LANGUAGE_SWITCH_ALLOWED_LANGUAGES", fragment.viewModel.uiState.value.sourceLanguageList.map { it.code }.toTypedArray())
                        // The recognizer's result comes back through the fragment's
                        // resultLauncher, not through this listener.
                        fragment.resultLauncher.launch(intent)
                    } else {
                        // Without permission, only the system permission request is made and
                        // nothing is launched on this click.
                        fragment.activity?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.RECORD_AUDIO), 100) }
                    }
                } catch (e: Throwable) {
                    // The toast appears only if the fragment still has a context; otherwise the
                    // error passes silently.
                    fragment.context?.let { Toast.makeText(it, R.string.message_temporary_error, Toast.LENGTH_SHORT).show() }
                }
            }
            8 -> {
                val dialog = host as UpgradeDialogFragment
                // onDismiss runs before dismiss here, whereas case 6 of DialogClickListener only
                // dismisses.
                dialog.onDismiss()
                dialog.dismiss()
            }
            else -> {
                // Any caseId outside 0 to 8 lands here, so host must then be an x7.l.
                val delegate = host as x7.l
                delegate.u()
            }
        }
    }

    companion object {
        /** Logs the call through SafeDK, then starts [intent] from [context] unless it is null. */
        @JvmStatic
        fun startContextActivity(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even when no activity
            // is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        /** Logs the call through SafeDK, then starts [intent] from [fragment] unless it is null. */
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
