package app.ui

import com.obdarel.PaywallActivity

/**
 * Runs the automatic scrolling of the benefit list of the given paywall screen.
 */
class PaywallBenefitScrollContinuation(private val activity: PaywallActivity) {

    /**
     * Delegates to the activity's companion function and returns whatever that returns.
     */
    suspend fun autoScrollBenefitList(): Any? =
        activity.autoScrollBenefits()
}
