package app.chat4

import app.user.repository.TtsFirstUseCheck
import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TtsFirstUseTask(private val viewModel: ChatViewModel) {


    /**
     * Runs the first-use check for text-to-speech on the IO dispatcher. The stored view model is
     * the userRepository source.
     */
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            TtsFirstUseCheck(viewModel.userRepository)()
        }
    }

}
