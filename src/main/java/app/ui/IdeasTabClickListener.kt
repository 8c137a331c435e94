/*
 * Selects the ideas tab. It sets the home title string, calls applyTintColors, gives the ideas
 * icon and label tintColor and shows the ideas fragment. Unlike the history tab, it logs no event.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import com.obdarel.MenuActivity
import com.obdarel.R

class IdeasTabClickListener(
    val menu: MenuActivity,
    val tintColor: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        menu.binding.titleText.setText(R.string.menu_title_home)
        menu.applyTintColors()
        ImageViewCompat.setImageTintList(
            menu.binding.ideasIcon,
            ColorStateList.valueOf(tintColor)
        )
        menu.binding.ideasLabel.setTextColor(tintColor)
        menu.showFragment(menu.ideaFragment)
    }
}
