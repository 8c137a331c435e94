/*
 * Writes purchase state to the checker's subscription repository. The active flag is always set
 * first. Product id and token are set afterwards, each only when it is non-null, so a null value
 * skips its setter entirely.
 */
package app.subscription

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class PurchaseSyncCoroutine(
    private val checker: SubscriptionChecker,
    private val purchasedProduct: Ref.ObjectRef<String?>,
    private val purchaseToken: String?
) : suspend (CoroutineScope) -> Unit {

    // The repository calls switch to Dispatchers.IO themselves.
    override suspend fun invoke(scope: CoroutineScope) {
        checker.subscriptionRepo.setHasSubscription(true)
        purchasedProduct.element?.let { productId ->
            checker.subscriptionRepo.setPurchasedProduct(productId)
        }
        purchaseToken?.let { token ->
            checker.subscriptionRepo.setPurchaseToken(token)
        }
    }
}
