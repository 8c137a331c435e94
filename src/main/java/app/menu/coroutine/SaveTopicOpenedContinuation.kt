/*
 * Suspends the caller while a TopicOpenedSaver runs its save on the IO dispatcher, built from the
 * view model's chatRepository, the topic's id, and modelId passed as the count.
 */
package app.menu.coroutine

import app.chat.Topic
import app.chat3.TopicOpenedSaver
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MenuSharedViewModel.saveTopicOpened(topic: Topic, modelId: Int) {
    /******************************************
    * Save topic opened
    *******************************************/
    withContext(Dispatchers.IO) {
        TopicOpenedSaver(
            repository = chatRepository,
            topicId = topic.id,
            count = modelId
        ).save()
    }
}
