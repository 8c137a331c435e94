/*
 * After a restore confirms an active subscription, marks it active in the checker's subscription
 * repository.
 */
package app.subscription

import kotlinx.coroutines.CoroutineScope

internal class RestoreCoroutine(
    private val checker: SubscriptionChecker
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        checker.subscriptionRepo.setHasSubscription(true)
    }
}
