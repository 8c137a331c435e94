package app.menu.coroutine

import app.chat3.GlobalTopicOpenedSaver
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MenuSharedViewModel.saveTopicOpenedAlt(modelId: Int) {
    /******************************************
     * Save topic opened without a topic id
     *******************************************/
    withContext(Dispatchers.IO) {
        // Like saveTopicOpened but without a topic id; writes the global counter.
        GlobalTopicOpenedSaver(
            repository = chatRepository,
            count = modelId
        ).save()
    }
}
