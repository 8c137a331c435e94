/*
 * Splits each topic list state across two adapters: topics go to categoryAdapter, and the selected
 * topic's templates, or none, go to topicAdapter.
 */
package app.ideas

import kotlinx.coroutines.flow.FlowCollector
import topic.TopicListState

class IdeaStateEmitter(val ideaFragment: IdeaFragment) : FlowCollector<TopicListState> {

    override suspend fun emit(value: TopicListState) {
        ideaFragment.categoryAdapter.submitList(value.topics)
        ideaFragment.topicAdapter.submitList(value.selectedTopic?.templates ?: emptyList())
    }
}
