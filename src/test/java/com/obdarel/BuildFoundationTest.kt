/*
 * Checks under Robolectric that resource ids written as raw integers in app code still name the
 * intended string, layout and view. It also checks that the merged manifest declares exactly one
 * launcher activity. Both tests only read the application context's resources or package manager,
 * so they share no state and need no order.
 */
package com.obdarel

import android.app.Application
import android.content.Intent
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resources and the merged manifest that build/Prepare.java hands to Robolectric. */
@RunWith(RobolectricTestRunner::class)
class BuildFoundationTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun idWrittenAsANumberResolvesToThePinnedResource() {
        // HomeTabClickListener and MenuNavigationListener write R.string.menu_title_home as 2131951703 (0x7f130057)
        assertEquals(2131951703, R.string.menu_title_home)
        // The name check catches a pinned id that points at some other resource of the same type.
        assertEquals("com.obdarel:string/menu_title_home", context.resources.getResourceName(2131951703))
        assertEquals("Home", context.getString(2131951703))
        // ChatListAdapter inflates layout 2131558499 and looks up its CheckBox 2131362040
        val row = LayoutInflater.from(context).inflate(2131558499, null)
        assertTrue(row.findViewById<android.view.View>(2131362040) is CheckBox)
    }

    @Test
    fun launcherIsTrampolineActivity() {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val launchers = context.packageManager.queryIntentActivities(main, 0).map { it.activityInfo.name }
        // Comparing with a one-element list fails if any other activity also answers the launcher
        // intent.
        assertEquals(listOf("com.obdarel.TrampolineActivity"), launchers)
    }
}
