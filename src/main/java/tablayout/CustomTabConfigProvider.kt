/*
 * TabLayoutMediator calls onConfigureTab for each tab position, and this strategy sets that tab's
 * title from a string resource.
 */
package tablayout

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obdarel.R

/** Names the translator's two tabs: Translate, then History. */
class CustomTabConfigProvider(private val context: Context) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 gets Translate, and every other position, not only 1, gets History.
        tab.text = context.getString(if (position == 0) R.string.tab_translate else R.string.tab_history)
    }
}
