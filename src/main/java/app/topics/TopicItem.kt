package app.topics

import app.chat.Topic

/**
 * One category chip: the category and whether it is the selected one.
 */
data class TopicItem(
    val topic: Topic,
    val isSelected: Boolean
)
