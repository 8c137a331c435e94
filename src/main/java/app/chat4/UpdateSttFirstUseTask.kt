/*
 * Records STT first use through userRepository on the IO dispatcher, suspending until it finishes.
 */
package app.chat4

import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.updateSttFirstUseTask() {
    withContext(Dispatchers.IO) {
        userRepository.updateSttFirstUse()
    }
}
