/*
 * Runs TranslationActivity with the app's real dependency graph under Robolectric, with network
 * replies coming from StandInServer. start builds the activity, and translateTab waits until the
 * pager has attached TranslationFragment and its view model has finished loading. The tests then
 * type into the views, click the buttons and poll uiState or historyState through waitFor, since
 * replies arrive on other threads. They cover sending, the token-limit card, collector counts
 * across view recreation, regenerate, the rewarded-ad limit, deleting history and the language
 * picker round trip.
 */
package com.obdarel.translation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.data.history.HistoryEntry
import app.translation.repository.loadHistory
import app.translation.ui.LastMessageRetryAction
import app.translation.ui.TranslationFragment
import app.translation.ui.TranslationHistoryFragment
import app.ui.AppComponent
import app.upgrade.UpgradeDialogFragment
import com.applovin.mediation.ads.MaxRewardedAd
import com.obdarel.ObdaRelApplication
import com.obdarel.R
import com.obdarel.TranslationActivity
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The translator screen from TranslationActivity with the app's DI and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TranslationScreenTest {
    /**
     * The app's AppComponent; the history test uses it to put a row into the repository before the
     * screen opens.
     */
    private val component = ApplicationProvider.getApplicationContext<ObdaRelApplication>().generatedComponent() as AppComponent

    /**
     * Each of up to 500 tries moves the main looper's clock 10 ms ahead and also sleeps 10 ms of
     * real time, about 5 s in all, before it fails with "timed out". The clock step runs delayed
     * main-thread posts, and the sleep gives background work such as server calls time to finish.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) { if (condition()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertTrue("timed out", condition())
    }

    /**
     * MaxRewardedAd.fill is static, so resetting it after each test keeps the rewarded-ad test's
     * fill = true from leaking into later tests.
     */
    @After
    fun noFill() {
        MaxRewardedAd.fill = false
    }

    private fun start(): TranslationActivity = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()

    /**
     * Typing before the language list has loaded and isLoading has cleared would race the view
     * model's start-up, so both waits come first.
     */
    private fun TranslationActivity.translateTab(): TranslationFragment {
        waitFor { supportFragmentManager.fragments.any { it is TranslationFragment } }
        return (supportFragmentManager.fragments.single { it is TranslationFragment } as TranslationFragment).also { tab ->
            waitFor { tab.viewModel.uiState.value.sourceLanguageList.isNotEmpty() && !tab.viewModel.uiState.value.isLoading }
        }
    }

    @Test
    fun typedTextIsTranslatedAndShownBySendAndByDoneButAnEmptyInputSendsNothing() {
        val tab = start().translateTab()
        // With the input still empty, a send click must add no chat at all.
        tab.binding.thumbnailImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab.viewModel.uiState.value.chats.isEmpty())

        tab.binding.searchInput.setText("hola amigo")
        // The send happens only once the typed text has a positive token count in uiState.
        waitFor { tab.viewModel.uiState.value.tokens > 0 }
        tab.binding.thumbnailImage.performClick()
        waitFor { tab.viewModel.uiState.value.chats.any { !it.isUser && it.isCompleted } && !tab.viewModel.uiState.value.isTyping }

        val rows = tab.binding.recyclerView
        waitFor {
            rows.scrollToPosition(0) // the newest row, the translation, comes first
            (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.chatPartnerText)?.text?.contains("hola amigo") == true }
        }
        // A successful send clears the input field.
        assertEquals("", tab.binding.searchInput.text.toString())

        // This done click also comes while the input is empty, so it sends nothing; the click
        // after the new text is the one that sends.
        tab.binding.doneButton.performClick()
        tab.binding.searchInput.setText("adios amigo")
        waitFor { tab.viewModel.uiState.value.tokens > 0 }
        tab.binding.doneButton.performClick()
        waitFor { tab.viewModel.uiState.value.chats.count { !it.isUser && it.isCompleted } == 2 && !tab.viewModel.uiState.value.isTyping }
        // User messages are listed newest first, so the second text, "adios amigo", comes before
        // "hola amigo".
        assertEquals(listOf("adios amigo", "hola amigo"), tab.viewModel.uiState.value.chats.filter { it.isUser }.map { it.message })
    }

    @Test
    fun theOverLimitCardHidesAgainOnceTheInputIsBackWithinTheTokenLimit() {
        val tab = start().translateTab()
        // "palabra " repeated 150 times is 1,200 characters, which is meant to go past maxTokens
        // (250 for a free user in TranslatorTest), so the over-limit card shows.
        tab.binding.searchInput.setText("palabra ".repeat(150))
        waitFor { tab.binding.cardView.visibility == View.VISIBLE }
        tab.binding.searchInput.setText("palabra")
        // One word puts the token count back within 1..maxTokens, and the card must then become
        // GONE again.
        waitFor { tab.viewModel.uiState.value.tokens in 1..tab.viewModel.uiState.value.maxTokens }
        waitFor { tab.binding.cardView.visibility == View.GONE }
    }

    @Test
    fun aRecreatedTabViewLeavesNoExtraStateCollectors() {
        val activity = start()
        val tab = activity.translateTab()
        val fragments = activity.supportFragmentManager
        // Detaching and then attaching the fragment destroys and rebuilds its view but keeps the
        // fragment and its view model. commitNow runs each step at once. The StateFlow's
        // subscriptionCount must be the same afterwards, which shows the old view's collectors
        // were cancelled and not added on top of the new ones.
        fun recreateView(fragment: Fragment, collectors: StateFlow<Int>) {
            shadowOf(Looper.getMainLooper()).idle()
            val before = collectors.value
            fragments.beginTransaction().detach(fragment).commitNow()
            fragments.beginTransaction().attach(fragment).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(fragment.isResumed)
            assertEquals(before, collectors.value)
        }
        recreateView(tab, tab.viewModel.uiState.subscriptionCount)

        // Page 1 of the pager is the history tab.
        activity.binding.viewPager.currentItem = 1
        waitFor { fragments.fragments.any { it is TranslationHistoryFragment && it.isResumed } }
        val history = fragments.fragments.single { it is TranslationHistoryFragment } as TranslationHistoryFragment
        recreateView(history, history.viewModel.historyState.subscriptionCount)
    }

    @Test
    fun regenerateTranslatesTheLatestUserTextAgain() {
        val tab = start().translateTab()
        for (text in listOf("uno", "dos")) {
            tab.binding.searchInput.setText(text)
            waitFor { tab.viewModel.uiState.value.tokens > 0 }
            tab.binding.thumbnailImage.performClick()
            // After the n-th text in the list, n completed replies must exist: 1 after "uno" and 2
            // after "dos".
            waitFor { tab.viewModel.uiState.value.chats.count { !it.isUser && it.isCompleted } == listOf("uno", "dos").indexOf(text) + 1 && !tab.viewModel.uiState.value.isTyping }
        }
        // Invokes the retry action directly. It must produce a third completed reply, and the
        // newest chat, listed first, must be the new translation of "dos".
        LastMessageRetryAction(tab)()
        waitFor { tab.viewModel.uiState.value.chats.count { !it.isUser && it.isCompleted } == 3 && !tab.viewModel.uiState.value.isTyping }
        assertTrue(tab.viewModel.uiState.value.chats.first().message.contains("dos"))
    }

    @Test
    fun pastTheRewardedAdLimitTheWatchAdDialogPlaysTheAdThenTranslatesOnceAndStartsTheCounterOver() {
        MaxRewardedAd.fill = true
        val tab = start().translateTab()
        // Marking the limit counter as updated now, with a count of 100, puts today's free
        // messages past the limit. The first send below is still translated, and it sets
        // rewardedAdsMessageLimitExceed.
        runBlocking { tab.viewModel.chatRepository.setMessageLimitCounterUpdated(System.currentTimeMillis()); tab.viewModel.chatRepository.setMessageLimitCounter(100) }
        tab.binding.searchInput.setText("uno")
        waitFor { tab.viewModel.uiState.value.tokens > 0 }
        tab.binding.thumbnailImage.performClick()
        waitFor { tab.viewModel.uiState.value.rewardedAdsMessageLimitExceed && tab.rewardedAdsHelper!!.canRequestAd == 1 }

        tab.binding.searchInput.setText("dos")
        tab.binding.thumbnailImage.performClick()
        waitFor { tab.parentFragmentManager.findFragmentByTag("watch_ad_dialog") != null }
        // Snapshot of the events reported so far, so the check below sees only the events the ad
        // click caused.
        val before = YandexMetrica.reportedEvents()
        (tab.parentFragmentManager.findFragmentByTag("watch_ad_dialog") as UpgradeDialogFragment).requireView().findViewById<View>(R.id.removeLimit).performClick()
        waitFor { tab.viewModel.uiState.value.chats.count { !it.isUser && it.isCompleted } == 2 && !tab.viewModel.uiState.value.isTyping }
        // Playing the ad must report AdShowTry with status "max". Translating "dos" then brings
        // the completed replies to two and clears the over-limit flag.
        assertTrue((YandexMetrica.reportedEvents() - before.toSet()).any { it.name == "AdShowTry" && it.attributes["status"] == "max" })
        assertEquals(listOf("dos", "uno"), tab.viewModel.uiState.value.chats.filter { it.isUser }.map { it.message })
        assertFalse(tab.viewModel.uiState.value.rewardedAdsMessageLimitExceed)
    }

    @Test
    fun historyTabDeletesTheSelectedRowsInDeleteMode() {
        val repository = component.translationRepositoryProvider.get()
        runBlocking { repository.insertHistory(listOf(HistoryEntry(0, "c1", "en", "sp", "hello", "hola", System.currentTimeMillis()))) }
        val activity = start()
        activity.binding.viewPager.currentItem = 1
        waitFor { activity.supportFragmentManager.fragments.any { it is TranslationHistoryFragment } }
        val history = activity.supportFragmentManager.fragments.single { it is TranslationHistoryFragment } as TranslationHistoryFragment
        // One history row shows as two adapter items: the date header and the row itself.
        waitFor { history.adapter.currentList.size == 2 } // the "today" header and the row
        val views = history.binding!!

        views.editButton.performClick()
        waitFor { views.deleteButton.visibility == View.VISIBLE && history.adapter.showChecklist }
        // Position 1 is the row; position 0 is the header.
        views.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { history.viewModel.historyState.value.history.single().isSelected }
        views.deleteButton.performClick()

        waitFor { runBlocking { repository.loadHistory() }.isEmpty() && history.adapter.currentList.isEmpty() }
        // The toast text comes from the plural-style string with the count of deleted rows, here
        // 1.
        assertEquals(activity.getString(R.string.translation_chat_history_deleted, 1), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sourcePickerOpensTheSelectionScreenAndItsResultIsAppliedAndTheTabSurvivesARecreation() {
        val controller = Robolectric.buildActivity(TranslationActivity::class.java).setup()
        val activity = controller.get()
        val tab = activity.translateTab()
        tab.binding.headerLayout.performClick()

        // A click on the header opens LanguageSelectionActivity for a result, passing the list
        // type and the current source code "en".
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(LanguageSelectionActivity::class.java.name, started.component?.className)
        assertEquals("source_language", started.getStringExtra("list_type"))
        assertEquals("en", started.getStringExtra("selected_language"))

        // Hands the activity the result the picker would return. The tab must apply "fr" both in
        // uiState and as the caption's French label.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("list_type", "source_language").putExtra("result", "fr"))
        waitFor { tab.viewModel.uiState.value.selectedSourceLanguage.code == "fr" }
        waitFor { tab.binding.captionText.text.toString() == activity.getString(R.string.french) }

        val again = controller.recreate().get().translateTab() // the re-created tab injects itself again and starts
        waitFor { again.binding.captionText.text.isNotEmpty() }
    }
}
