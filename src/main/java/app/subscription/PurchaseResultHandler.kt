/*
 * Handles a purchase result, judging success by Apphud.hasActiveSubscription() rather than by the
 * result's fields. When active, it takes an optional product and token from result.purchase and
 * launches PurchaseSyncCoroutine on Dispatchers.Default to persist them. It then calls onSuccess
 * and sets SmartManager.skipAppOpenAds. Otherwise it reports the subscription_failed string
 * through onError and clears that flag.
 */
package app.subscription

import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudPurchaseResult
import com.obdarel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.fentavik.SmartManager

class PurchaseResultHandler(
    private val onSuccess: () -> Unit,
    private val checker: SubscriptionChecker,
    private val onError: (String) -> Unit
) : (ApphudPurchaseResult) -> Unit {
    override fun invoke(result: ApphudPurchaseResult) {
        when (Apphud.hasActiveSubscription()) {
            true -> {
                // The coroutine reads this holder, which stays null when b() is missing or does
                // not have exactly one entry.
                val purchasedProduct = Ref.ObjectRef<String?>()
                // The product is only stored when the purchase holds exactly one.
                result.purchase?.b()?.takeIf { it.size == 1 }?.let { skus ->
                    purchasedProduct.element = skus[0]
                }
                val purchaseToken = result.purchase?.a()
                CoroutineScope(Dispatchers.Default).launch(
                    block = PurchaseSyncCoroutine(checker, purchasedProduct, purchaseToken)
                )
                onSuccess.invoke()
                SmartManager.skipAppOpenAds = true
            }
            false -> {
                onError.invoke(checker.getAppContext().getString(R.string.subscription_failed))
                SmartManager.skipAppOpenAds = false
            }
        }
    }
}
