package app.menu.coroutine

import app.chat3.TopicOpenedLoader2
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTopicOpenedRefreshJob(private val viewModel: MenuSharedViewModel) {

    /**
     * Loader runs on the IO dispatcher and its result is returned.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        TopicOpenedLoader2(viewModel.chatRepository).load()
    }
}
