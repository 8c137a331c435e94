/*
 * Immutable topic screen state whose fields all default to empty or null.
 */
package app.topic

import app.chat.Topic

data class TopicState(
    val topics: List<Topic> = emptyList(),
    val selectedTopic: Topic? = null,
    val chatText: String = "",
    val headTopic:List<Topic> = emptyList()

  )
