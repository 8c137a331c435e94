package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.translation.ui.TranslationFragment
import app.translation.ui.TranslationHistoryFragment
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * The translator's two pages: 0 the translate tab, 1 the history tab. The translate tab has no
 * injecting base, so it is injected here through the activity's fragment component.
 */
class TabPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            val fragment = TranslationFragment()
            val component = EntryPoints.get(activity, FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java)
                .fragmentComponentBuilder().fragment(fragment).build()
            (component as FragmentInjector).injectTranslationFragment(fragment)
            return fragment
        }
        return TranslationHistoryFragment()
    }
}
