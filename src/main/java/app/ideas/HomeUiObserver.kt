/*
 * Feeds every shared topic state into the home menu adapter.
 */
package app.ideas

import app.topic.TopicState
import kotlinx.coroutines.flow.FlowCollector

class HomeUiObserver(private val homeFragment: HomeFragment) {

    suspend fun observe() {
        homeFragment.sharedViewModel.topicState.collect(HomeListCollector(homeFragment))
    }

    private class HomeListCollector(
        private val homeFragment: HomeFragment
    ) : FlowCollector<TopicState> {

        override suspend fun emit(state: TopicState) {
            // The list always has two entries: the head topic first, then the whole topics
            // collection as one element.
            homeFragment.menuAdapter.submitList(listOf(state.headTopic, state.topics))
        }
    }
}
