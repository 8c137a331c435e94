/*
 * Shows the menu's AI friends banner only when the repository reports a first visit to the AI
 * menu, and hides it otherwise.
 */
package app.ui

import android.view.View
import com.obdarel.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiFriendsVisibilityCoroutine(
    val activity: MenuActivity
) {
    suspend operator fun invoke() {
        val binding = activity.binding
        val repository = activity.aiFriendsRepository
        val banner = binding.aiFriendsBanner
        // The repository is queried off the main thread
        val show = withContext(
            Dispatchers.IO,
            { repository.isAiMenuFirstTime() }
        )
        // withContext resumes in the caller's context before this line, so the view is touched on
        // the caller's thread.
        banner.visibility = if (show) View.VISIBLE else View.GONE
    }
}
