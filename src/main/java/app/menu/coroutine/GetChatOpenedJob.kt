/*
 * Runs ChatOpenedLoader over the view model's chat repository on the IO dispatcher and returns
 * whatever load() produces.
 */
package app.menu.coroutine

import app.chat3.ChatOpenedLoader
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetChatOpenedJob(
    private val viewModel: MenuSharedViewModel
) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        ChatOpenedLoader(viewModel.chatRepository).load()
    }
}
