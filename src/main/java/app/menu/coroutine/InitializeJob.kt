/*
 * Stores the pro-subscription flag, splits the repository's categories between topicListState and
 * topicState, then launches a history reload; each write retries compareAndSet until it lands on
 * the current value.
 */
package app.menu.coroutine

import androidx.lifecycle.viewModelScope
import app.topic.TopicState
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.launch
import app.topics.TopicItem

class InitializeJob(private val viewModel: MenuSharedViewModel) {

    suspend operator fun invoke() {
        val isPaid = viewModel.subscriptionChecker.isProUser()
        while (true) {
            val current = viewModel.menuState.value
            val newState = current.copy(paidVersion = isPaid)
            if (viewModel.menuState.compareAndSet(current, newState)) break
        }
        val categories = viewModel.chatRepository.categories
        // Categories whose id starts with "old" in any letter case are left out of the main topic
        // list.
        val newState = categories.filterNot { it.id.startsWith("old", ignoreCase = true) }
        // Only the first remaining item is marked selected; settings[0] below needs at least one
        // such category.
        val settings = newState.mapIndexed { index, r -> TopicItem(r, index == 0) }
        while (true) {
            val current = viewModel.topicListState.value
            val newValue = current.copy(topics = settings, selectedTopic = settings[0].topic)
            if (viewModel.topicListState.compareAndSet(current, newValue)) break
        }
        // Example: ids basic, old_a and old_grammar_1 give topic list [basic], filtered [old_a]
        // and grammar topics [old_grammar_1].
        val filtered = categories.filter { it.id.startsWith("old") && !it.id.startsWith("old_grammar") }
        val topics = categories.filter { it.id.startsWith("old_grammar") }
        while (true) {
            val current = viewModel.topicState.value
            val newState = TopicState(filtered, current.selectedTopic, current.chatText, topics)
            if (viewModel.topicState.compareAndSet(current, newState)) break
        }
        viewModel.viewModelScope.launch { viewModel.loadHistory("") }
    }
}
