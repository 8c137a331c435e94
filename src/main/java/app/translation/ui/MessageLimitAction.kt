/*
 * Callable action that opens the "MessageLimit" paywall from the activity hosting the given
 * upgrade dialog.
 */
package app.translation.ui

import app.upgrade.UpgradeDialogFragment

class MessageLimitAction(
    private val dialog: UpgradeDialogFragment,
    private val fragment: TranslationFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            // When the dialog has no activity, the paywall is skipped.
            val activity = dialog.activity
            if (activity != null) {
                subscriptionManager.showPaywall(activity, "MessageLimit", false)
            }
        }
    }
}
