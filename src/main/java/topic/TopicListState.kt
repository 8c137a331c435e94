package topic

import app.chat.Topic
import app.topics.TopicItem

/**
 * The category chips, the selected category (whose templates are listed) and the typed message.
 */
data class TopicListState(
    val topics: List<TopicItem> = emptyList(),
    val selectedTopic: Topic? = null,
    val message: String = "",
    val showSubscription: Boolean = false
)
