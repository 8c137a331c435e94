/*
 * Asks the subscription checker whether the user is pro and writes the answer into menuState's
 * paidVersion flag, retrying compareAndSet until no concurrent update intervenes.
 */
package app.menu.coroutine

import com.obdarel.screen.menu.viewModel.MenuSharedViewModel

class CheckSubscriptionJob(private val viewModel: MenuSharedViewModel) {

    suspend operator fun invoke() {
        val isPaid = viewModel.subscriptionChecker.isProUser()
        while (true) {
            val current = viewModel.menuState.value
            val newState = current.copy(paidVersion = isPaid)
            if (viewModel.menuState.compareAndSet(current, newState)) break
        }
    }
}
