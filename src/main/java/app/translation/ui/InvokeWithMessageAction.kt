/*
 * Callable action that hands a fixed message to the fragment's rewarded-ads helper, and does
 * nothing while that helper is null.
 */
package app.translation.ui

class InvokeWithMessageAction(
    private val fragment: TranslationFragment,
    private val message: String,
) : () -> Unit {
    override fun invoke() {
        val helper = fragment.rewardedAdsHelper
        if (helper != null) {
            helper.handleMessage(message)
        }
    }
}
