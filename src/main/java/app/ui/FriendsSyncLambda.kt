/*
 * Clears the AI menu first-time flag on the IO dispatcher, suspending the caller until the
 * repository call returns.
 */
package app.ui

import com.obdarel.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FriendsSyncLambda(val activity: MenuActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO, { activity.aiFriendsRepository.setAiMenuFirstTime(false) })
    }
}
