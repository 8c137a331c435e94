/*
 * Selects the home tab of the menu. It sets the home title, calls applyTintColors, then gives the
 * home icon and label tintColor and shows the home fragment.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import com.obdarel.MenuActivity
import com.obdarel.R

class HomeTabClickListener(
    val menu: MenuActivity,
    val tintColor: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        menu.binding.titleText.setText(R.string.menu_title_home)
        // The tab's own tint comes after applyTintColors, so it is the last colour set on these
        // views.
        menu.applyTintColors()
        ImageViewCompat.setImageTintList(
            menu.binding.homeIcon,
            ColorStateList.valueOf(tintColor)
        )
        menu.binding.homeLabel.setTextColor(tintColor)
        menu.showFragment(menu.homeFragment)
    }
}
