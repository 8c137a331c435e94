/*
 * Marks as selected each topic list entry whose id matches the given topic and clears all others,
 * then stores the topic as selectedTopic.
 */
package app.menu.coroutine

import app.chat.Topic
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.flow.update

fun MenuSharedViewModel.selectTopic(topic: Topic) {
    val updatedItems = topicListState.value.topics.map { item ->
        item.copy(isSelected = item.topic.id == topic.id)
    }
    topicListState.update { current ->
        current.copy(
            topics = updatedItems,
            selectedTopic = topic
        )
    }
}
