/*
 * Serves as the callback for a restore attempt: it logs its three arguments but decides only from
 * Apphud.hasActiveSubscription(). On success it launches RestoreCoroutine on Dispatchers.IO to
 * record the subscription through the checker's repository, then calls onSuccess. On failure it
 * reports a localized message through onError. Both branches set SmartManager.skipAppOpenAds to
 * match the result.
 */
package app.subscription

import android.content.Context
import android.util.Log
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudError
import com.obdarel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.fentavik.SmartManager

class PurchaseRestoreListener(
    private val onSuccess: () -> Unit,
    private val checker: SubscriptionChecker,
    private val context: Context,
    private val onError: (String) -> Unit
) : (List<*>?, List<*>?, ApphudError?) -> Unit {


    override fun invoke(
        subscriptions: List<*>?,
        purchases: List<*>?,
        error: ApphudError?
    ) {
        Log.d("Apphud-Demo", "subscription: $subscriptions, purchases: $purchases, error: $error")
        when (Apphud.hasActiveSubscription()) {
            true -> {
                Log.d("Apphud-Demo", "Has subscription")
                // launch returns at once, so onSuccess may run before the repository write
                // completes.
                CoroutineScope(Dispatchers.IO).launch(block = RestoreCoroutine(checker))
                onSuccess.invoke()
                SmartManager.skipAppOpenAds = true
            }
            false -> {
                Log.d("Apphud-Demo", "Error Restore, No Subscription")
                val message =
                    context.getString(R.string.label_has_no_subscription)
                onError.invoke(message)
                SmartManager.skipAppOpenAds = false
            }
        }
    }

}
