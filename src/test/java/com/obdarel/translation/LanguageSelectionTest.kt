/*
 * Drives LanguageSelectionActivity under Robolectric. open starts it with an intent carrying
 * list_type and selected_language, and waitFor polls a condition while the list fills in
 * asynchronously. The first test checks that the ten languages come sorted by label with only the
 * passed code marked, and that search narrows the list by name or by code. The second clicks the
 * French row and checks both the activity result and the code the repository saved.
 */
package com.obdarel.translation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ui.AppComponent
import com.obdarel.ObdaRelApplication
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The language picker: languages of language_list.json, search by name or code, the pick saved and returned. */
@RunWith(RobolectricTestRunner::class)
class LanguageSelectionTest {

    /**
     * setup() takes the activity through create, start and resume; the idle() afterwards runs
     * whatever that posted to the main looper.
     */
    private fun open(listType: String, selected: String): LanguageSelectionActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LanguageSelectionActivity::class.java)
            .putExtra("list_type", listType).putExtra("selected_language", selected)
        val activity = Robolectric.buildActivity(LanguageSelectionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * This waitFor does not fail on timeout, unlike the other tests' waitFor. It gives up silently
     * after 100 tries of about 20 ms (some 2 s), so each wait is followed by its own assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun listsSortedLanguagesWithTheSelectionMarkedAndSearchesByNameOrCode() {
        val activity = open("target_language", "sp")
        waitFor { activity.adapter.itemCount == 10 }
        val items = activity.adapter.currentList
        assertEquals(items.map { it.nameLabel }.sorted(), items.map { it.nameLabel })
        assertEquals(listOf("sp"), items.filter { it.isSelected }.map { it.language.code })

        activity.binding.searchInput.setText("GER")
        // Moves the paused main looper's clock 600 ms ahead, so search work posted there with a
        // delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitFor { activity.adapter.itemCount == 1 }
        assertEquals("de", activity.adapter.currentList.single().language.code)
        activity.binding.searchInput.setText("ja")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // This waits on the exact list and not on a count, because the earlier "GER" result
        // already has one row and would pass a size check at once.
        waitFor { activity.adapter.currentList.map { it.language.code } == listOf("ja") }
        assertEquals(listOf("ja"), activity.adapter.currentList.map { it.language.code })
    }

    @Test
    fun aPickIsSavedAndReturnedToTheCaller() {
        val activity = open("source_language", "en")
        waitFor { activity.adapter.itemCount == 10 }
        val french = activity.adapter.currentList.indexOfFirst { it.language.code == "fr" }
        // Measuring and laying out the RecyclerView in a 1080x5000 box makes it bind rows;
        // otherwise findViewHolderForAdapterPosition finds no holder to click.
        activity.binding.recyclerView.measure(0, 0)
        activity.binding.recyclerView.layout(0, 0, 1080, 5000)
        activity.binding.recyclerView.findViewHolderForAdapterPosition(french)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("source_language", result.resultIntent.getStringExtra("list_type"))
        assertEquals("fr", result.resultIntent.getStringExtra("result"))
        val repository = (ApplicationProvider.getApplicationContext<ObdaRelApplication>().generatedComponent() as AppComponent)
            .translationRepositoryProvider.get()
        // The pick is saved off the main thread, so the test polls the repository until it reads
        // "fr".
        waitFor { runBlocking { repository.getSelectedSourceLanguageCode() } == "fr" }
        assertEquals("fr", runBlocking { repository.getSelectedSourceLanguageCode() })
    }
}
