/*
 * Selects the history tab. After applyTintColors, this tab's icon and label take tintColor. The
 * history title is shown, an open event is logged and the history fragment is displayed.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import com.obdarel.MenuActivity
import com.obdarel.R

class HistoryTabClickListener(
    val menu: MenuActivity,
    val tintColor: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        menu.binding.titleText.setText(R.string.menu_title_home)
        menu.applyTintColors()
        ImageViewCompat.setImageTintList(
            menu.binding.historyIcon,
            ColorStateList.valueOf(tintColor)
        )
        menu.binding.historyLabel.setTextColor(tintColor)
        // This replaces the home title set at the start of onClick, so the history title is what
        // remains.
        menu.binding.titleText.setText(R.string.menu_title_history)
        menu.eventTracker.logEvent("History_Open", emptyMap())
        menu.showFragment(menu.historyFragment)
    }
}
