package navigation

import analytics.EmptyParams
import android.view.MenuItem
import androidx.activity.result.b_2
import androidx.appcompat.view.menu.MenuBuilder
import com.obdarel.MenuActivity
import com.obdarel.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Menu callback of the bottom navigation that forwards item selection to [MenuActivity].
 */
class NavItemSelectListener (private val view: BottomNavigationView) : MenuBuilder.Callback {
    /**
     * Called when an item in the menu is selected.
     *
     * @param menu The [MenuBuilder] that presented the menu.
     * @param item The menu item that was selected.
     *
     * @return true if the item was not handled, so it must not become selected
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = view.itemSelectedListener
        return if (listener != null) {
            // Both casts throw ClassCastException if the listener is not a b_2 whose d is a
            // MenuActivity.
            val activity = (listener as b_2).d as MenuActivity
            val isHandled = when (item.itemId) {
                    R.id.tabHome -> {
                        activity.binding.titleText.setText(2131951703)
                        activity.showFragment(activity.homeFragment)
                        true
                    }

                    R.id.tabIdea ->{
                        // Ideas reuses the Home title resource.
                        activity.binding.titleText.setText(2131951703)
                        activity.showFragment(activity.ideasFragment)
                        true
                    }

                    R.id.tabLibrary -> {
                        activity.binding.titleText.setText(2131951933)
                        activity.showFragment(activity.historyFragment)
                        true
                    }

                    R.id.tabProfile -> {
                        // Only the profile tab logs an analytics event before switching.
                        activity.eventTracker.logEvent("AI_Friend_TabClick", EmptyParams)
                        activity.binding.titleText.setText(2131951965)
                        activity.showFragment(activity.lorvaRioFragment)
                        true
                    }

                    else -> {
                        false
                    }
                }
            // The result is inverted: a handled tab gives false and an unknown id gives true,
            // matching the contract documented above.
            !isHandled
        } else {
            // With no selection listener no fragment is switched and false is returned.
            false
        }
    }

    /**
     * Called when the mode of the menu changes (for example, from icon to list).
     *
     * @param menu the menu that has changed modes
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        //Nothing to do here
    }
}
