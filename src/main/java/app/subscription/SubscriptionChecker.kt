package app.subscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics.AnalyticsLogger
import app.user.repository.UserRepository
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudProduct
import kotlinx.coroutines.coroutineScope
import subscription.repository.SubscriptionRepository
import subscription.repository.SubscriptionStatusReader

/**
 * The app's one subscription check: Apphud's active subscription, and for the suspend check also
 * the "has_subscription" flag stored after a purchase or restore.
 */
class SubscriptionChecker(
    private val context: Context,
    val subscriptionRepo: SubscriptionRepository,
    val userRepo: UserRepository,
    val analytics: AnalyticsLogger
) {
    /**
     * Products of the paywall the tiers were built from; the purchase looks the chosen one up by
     * name.
     */
    val paywallProducts: MutableList<ApphudProduct> = mutableListOf()

    /**
     * The application context, so holders do not keep an activity alive.
     */
    fun getAppContext(): Context = context.applicationContext

    /**
     * Checks only Apphud, unlike isProUser, so the stored flag alone does not count here.
     */
    fun isSubscribed(): Boolean = Apphud.hasActiveSubscription()

    /**
     * Apphud is asked first. The stored flag is read only when Apphud reports no active
     * subscription.
     */
    suspend fun isProUser(): Boolean =
        Apphud.hasActiveSubscription() || SubscriptionStatusReader(subscriptionRepo).read()

    /**
     * The display number saved from the paywall currency (1 unless one was saved).
     */
    suspend fun getTier(): Int = userRepo.getDisplayNo()

    suspend fun saveDisplayNo(no: Int) {
        // coroutineScope returns only after everything launched inside it has finished.
        coroutineScope { UpdateDisplayNoCoroutine(this@SubscriptionChecker, no)(this) }
    }

    /**
     * Opens the paywall over the given activity; firstLaunch makes its close go back to Splash.
     */
    fun showPaywall(activity: Activity, placement: String, firstLaunch: Boolean) {
        // The show event is logged before the start, so it is logged even if starting fails.
        analytics.logEvent("Paywall_Show", mapOf("placement" to placement))
        // Named by class name so the check does not depend on the paywall screen's classes.
        val intent = Intent().setClassName(activity, "com.obdarel.PaywallActivity")
        activity.startActivity(intent.putExtra("firstLaunch", firstLaunch))
    }
}
