/*
 * Timer task that posts work onto the chat activity's lifecycle scope when it fires. That work
 * clears the topic-timer flag and then tells the view model the topic time is up.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import com.obdarel.ChatActivity
import java.util.TimerTask
import kotlinx.coroutines.launch

class ChatTimerTask(
    val activity: ChatActivity
) : TimerTask() {
    override fun run() {
        activity.lifecycleScope.launch {
            activity.topicTimerStarted = false
            activity.viewModel.onTopicTimeUp()
        }
    }
}
