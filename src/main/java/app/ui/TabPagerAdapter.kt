package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.translation.ui.TranslationFragment
import app.translation.ui.TranslationHistoryFragment

/** The translator's two pages: 0 the translate tab, 1 the history tab (each injects itself on attach). */
class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    /**
     * Every position other than 0 gets the history tab, so getItemCount must stay 2 unless this
     * changes too.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) TranslationFragment() else TranslationHistoryFragment()
}
