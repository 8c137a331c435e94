package app.chat4

import app.user.repository.SttFirstUseCheck
import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SttFirstUseTask(private val viewModel: ChatViewModel) {


    /**
     * Runs the first-use check for speech-to-text on the IO dispatcher. The stored view model is
     * the userRepository source.
     */
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            SttFirstUseCheck(viewModel.userRepository)()
        }
    }

}
