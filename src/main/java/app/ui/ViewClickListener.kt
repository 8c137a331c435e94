/*
 * Runs one of seven click actions chosen by kind, casting target to the screen that kind expects:
 * skipping consent, opening history, showing the paywall, continuing a purchase, entering
 * checklist mode on two screens, or sending text. Kinds 0 through 5 each map to one action, and
 * any other value falls to the history fragment action. Activity launches go through
 * safeStartActivity.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.translation.ui.SendMessageJob
import app.translation.ui.TranslationFragment
import app.translation.ui.TranslationHistoryFragment
import app.consent.saveSkipConsent
import com.obdarel.ConsentActivity
import com.obdarel.HomeActivity
import com.obdarel.MenuActivity
import com.obdarel.PaywallActivity
import com.obdarel.SplashActivity
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import com.safedk.android.utils.Logger
import kotlinx.coroutines.launch

// Click handler shared by several screens; kind selects which action runs on target.
class ViewClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * A target of the wrong type for kind throws ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> invokeSkip(target as ConsentActivity)
            1 -> invokeHistoryTab(target as HomeActivity)
            2 -> invokeGetPro(target as MenuActivity)
            3 -> invokeContinue(target as PaywallActivity)
            4 -> invokeChecklist(target as ChatHistoryActivity)
            5 -> invokeSend(target as TranslationFragment)
            else -> invokeFabOpen(target as TranslationHistoryFragment)
        }
    }

    private fun invokeSkip(activity: ConsentActivity) {
        val viewModel = activity.viewModel
        // The save is launched asynchronously, so the Splash launch and finish do not wait for it.
        viewModel.viewModelScope.launch { saveSkipConsent(viewModel) }
        val intent = Intent(activity, SplashActivity::class.java)
        intent.putExtra("skipVersionCheck", true)
        safeStartActivity(activity, intent)
        // Finishing removes the consent screen from the back stack.
        activity.finish()
    }

    private fun invokeHistoryTab(activity: HomeActivity) {
        activity.eventTracker.logEvent("Home_History", emptyMap())
        safeStartActivity(activity, Intent(activity, ChatHistoryActivity::class.java))
    }

    private fun invokeGetPro(activity: MenuActivity) {
        activity.eventTracker.logEvent("Get_Pro", emptyMap())
        activity.subscriptionManager.showPaywall(activity, "GetPro", false)
    }

    private fun invokeContinue(activity: PaywallActivity) {
        val vm = activity.viewModel
        vm.viewModelScope.launch { vm.continuePurchase() }
    }

    private fun invokeChecklist(activity: ChatHistoryActivity) {
        activity.viewModel.setDeleteMode(true)
        activity.adapter.value.setShowChecklist(true)
    }

    private fun invokeSend(fragment: TranslationFragment) {
        // Empty or whitespace-only input sends nothing.
        if (!fragment.binding.searchInput.text.toString().isBlank()) {
            fragment.lifecycleScope.launch { SendMessageJob.run(fragment) }
        }
    }

    private fun invokeFabOpen(fragment: TranslationHistoryFragment) {
        fragment.viewModel.changeChecklistMode(true)
        val adapter = fragment.adapter
        adapter.showChecklist = true
        // Marks every row from 0 to itemCount as changed with a payload, so the adapter can bind
        // just the checklist change instead of doing a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "show_checklist_payload")
    }

    companion object {
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

            // The log line is written even for a null intent, which is then dropped without
            // starting anything.
            if (intent == null) return

            context.startActivity(intent)

        }
    }
}
