package home

import app.chat.Topic
import com.obdarel.screen.home.HomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block HomeActivity launches when a category chip is clicked: selects that category in the
 * home view model.
 */
class SelectCategoryTask(
    private val viewModel: HomeViewModel,
    private val topic: Topic,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each launch calls selectTopic again; this task keeps no state between clicks.
        viewModel.selectTopic(topic)
    }
}
