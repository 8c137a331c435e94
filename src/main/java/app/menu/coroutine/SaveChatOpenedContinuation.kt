package app.menu.coroutine

import app.chat3.ChatOpenedSaver
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MenuSharedViewModel.saveChatOpened(modelId: Int) {
    // The saver runs on the IO dispatcher; the caller suspends until the value is written.
    withContext(Dispatchers.IO) {
        ChatOpenedSaver(
            repository    = chatRepository,
            count         = modelId
        ).save()
    }
}
