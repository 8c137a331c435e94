/*
 * Switches the menu screen to the AI friends tab when clicked. It sets the title, hides the
 * banner, logs two open events and shows the friends fragment. It also starts a friends sync
 * without waiting for it.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.obdarel.MenuActivity
import com.obdarel.R
import kotlinx.coroutines.launch

class AiFriendsTabClickListener(
    val menu: MenuActivity,
    val tintColor: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        menu.binding.titleText.setText(R.string.menu_title_ai_friends)
        // applyTintColors runs before this tab's own tint, so this icon and label get their colour
        // last.
        menu.applyTintColors()
        val tintList = ColorStateList.valueOf(tintColor)
        ImageViewCompat.setImageTintList(menu.binding.aiFriendsIcon, tintList)
        menu.binding.aiFriendsLabel.setTextColor(tintColor)
        menu.binding.aiFriendsBanner.visibility = View.GONE
        val scope = menu.lifecycleScope
        // The sync runs in a coroutine on the activity's lifecycle scope, so the click returns
        // before the sync finishes.
        scope.launch { FriendsSyncLambda(menu)() }
        menu.eventTracker.logEvent("AI_Friend_TabClick", emptyMap())
        menu.eventTracker.logEvent("AI_Friends_Open", emptyMap())
        menu.showFragment(menu.lorvaRioFragment)
    }
}
