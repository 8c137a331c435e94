package com.obdarel

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.obdarel.MenuActivity
import com.obdarel.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Menu callback of the bottom navigation that forwards item selection to [MenuActivity].
 */
class MenuNavigationListener (private val activity: MenuActivity, private val kind: Int) : BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Called when an item in the menu is selected.
     *
     * @param item The menu item that was selected.
     *
     * @return true if the item was handled, so it becomes selected
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return run {
            // Each handled tab sets the title first, then shows the fragment the activity holds
            // for it.
            val isHandled = when (item.itemId) {
                    R.id.tabHome -> {
                        activity.binding.titleText.setText(R.string.menu_title_home)
                        activity.showFragment(activity.homeFragment)
                        true
                    }

                    R.id.tabIdea ->{
                        // Ideas reuses the Home title resource.
                        activity.binding.titleText.setText(R.string.menu_title_home)
                        activity.showFragment(activity.ideaFragment)
                        true
                    }

                    R.id.tabLibrary -> {
                        activity.binding.titleText.setText(R.string.menu_title_history)
                        activity.showFragment(activity.historyFragment)
                        true
                    }

                    R.id.tabProfile -> {
                        // Only the profile tab logs an analytics event before switching.
                        activity.eventTracker.logEvent("AI_Friend_TabClick", emptyMap())
                        activity.binding.titleText.setText(R.string.menu_title_ai_friends)
                        activity.showFragment(activity.lorvaRioFragment)
                        true
                    }

                    else -> {
                        // Returning false for an unknown id leaves the item unselected, so the bar
                        // keeps its current tab.
                        false
                    }
                }
            isHandled
        }
    }

    /**
     * Called when the mode of the menu changes (for example, from icon to list).
     *
     * @param menu the menu that has changed modes
     */
    fun onMenuModeChange(menu: MenuBuilder) {
        //Nothing to do here
    }
}
