/*
 * Runs GlobalTopicOpenedLoader over the chat repository on the IO dispatcher and returns the
 * result of its load().
 */
package app.menu.coroutine

import app.chat3.GlobalTopicOpenedLoader
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTopicOpenedRefreshJob(private val viewModel: MenuSharedViewModel) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        GlobalTopicOpenedLoader(viewModel.chatRepository).load()
    }
}
