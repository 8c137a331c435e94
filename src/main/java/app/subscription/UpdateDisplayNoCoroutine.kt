package app.subscription

import kotlinx.coroutines.CoroutineScope

internal class UpdateDisplayNoCoroutine(
    private val manager: SubscriptionChecker,
    private val number: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Returns whatever updateDisplayNo gives back, unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        manager.userRepo.updateDisplayNo(number)
}
