package app.subscription

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Writes a completed purchase to the repository; a null product or token leaves that stored value
 * untouched.
 */
internal class PurchaseSyncCoroutine(
    private val manager: SubscriptionChecker,
    private val skuSafe: Ref.ObjectRef<String?>,
    private val purchaseToken: String?
) : suspend (CoroutineScope) -> Unit {

    // The repository calls switch to Dispatchers.IO themselves.
    override suspend fun invoke(scope: CoroutineScope) {
        manager.subscriptionRepo.setHasSubscription(true)
        skuSafe.element?.let { productId ->
            manager.subscriptionRepo.setPurchasedProduct(productId)
        }
        purchaseToken?.let { token ->
            manager.subscriptionRepo.setPurchaseToken(token)
        }
    }
}
