/*
 * Logs GrammarCheck_FirstUse without parameters on first grammar use, then records that use;
 * repository calls run on the IO dispatcher.
 */
package app.chat4

import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.sendFirstMessageGrammarCheck() {
    if (withContext(Dispatchers.IO) { userRepository.isGrammarFirstUse() }) {
        analytics.logEvent("GrammarCheck_FirstUse", emptyMap())
        withContext(Dispatchers.IO) { userRepository.updateGrammarFirstUse() }
    }
}
