/*
 * Fills lorvaRioState's list with the catalog's default friends, retrying compareAndSet until the
 * copy is applied to the latest state value.
 */
package app.menu.coroutine

import app.ui.models.LorvaRio.LorvaRioCatalog
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel

class LoadLorvaRioListJob(private val viewModel: MenuSharedViewModel) {

    operator fun invoke() {
        val friends = LorvaRioCatalog.defaultFriends()
        while (true) {
            val current = viewModel.lorvaRioState.value
            val newValue = current.copy(list = friends)
            if (viewModel.lorvaRioState.compareAndSet(current, newValue)) break
        }
    }
}
