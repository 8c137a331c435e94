/*
 * Coroutine body that passes number to userRepo.updateDisplayNo and returns that call's result as
 * Any?.
 */
package app.subscription

import kotlinx.coroutines.CoroutineScope

internal class UpdateDisplayNoCoroutine(
    private val checker: SubscriptionChecker,
    private val number: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        checker.userRepo.updateDisplayNo(number)
}
