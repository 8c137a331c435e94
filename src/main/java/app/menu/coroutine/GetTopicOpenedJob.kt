/*
 * Runs TopicOpenedLoader for the given topic's id against the chat repository on the IO
 * dispatcher, returning the result of load().
 */
package app.menu.coroutine

import app.chat3.TopicOpenedLoader
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import app.chat.Topic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTopicOpenedJob(
    private val viewModel: MenuSharedViewModel,
    private val topic: Topic
) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        TopicOpenedLoader(viewModel.chatRepository, topic.id).load()
    }
}
