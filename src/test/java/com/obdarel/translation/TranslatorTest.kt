/*
 * Tests TranslationViewModel without any UI. translator builds it the way the app's view-model
 * factory does, from the application's AppComponent, and waits for initModel. Each test then calls
 * the view model's own methods and polls uiState or historyState, because replies from
 * StandInServer and repository writes finish on other threads. The tests cover the free daily
 * limit and paid token limits, reading back and swapping languages, stop and retry, and history
 * selection and deletion.
 */
package com.obdarel.translation

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat3.RemainingLimitLoader
import app.data.history.HistoryEntry
import app.translation.repository.loadHistory
import app.translation.repository.setSelectedSourceLanguageCode
import app.ui.AppComponent
import app.ui.ViewModelComponentImpl
import com.apphud.sdk.Apphud
import com.obdarel.ObdaRelApplication
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The translator's jobs on TranslationViewModel as the app's view-model factory builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TranslatorTest {
    private val component = ApplicationProvider.getApplicationContext<ObdaRelApplication>().generatedComponent() as AppComponent
    /**
     * The same repository instance the view model reads, used to seed data and to check what was
     * saved.
     */
    private val repository = component.translationRepositoryProvider.get()

    /**
     * initModel runs to completion under runBlocking before uiState is read, so the limits and
     * languages the tests assert are already loaded.
     */
    private fun translator(): TranslationViewModel =
        ViewModelComponentImpl.SwitchingProvider<TranslationViewModel>(component, 12).get().also { runBlocking { it.initModel() } }

    /**
     * Unlike the screen tests, this loop only drains tasks already due on the main looper, without
     * moving its clock, then sleeps 10 ms. It fails with "timed out" after 500 tries.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) { if (condition()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue("timed out", condition())
    }

    /**
     * Counts finished translator replies, leaving out user messages and replies still streaming.
     */
    private fun TranslationViewModel.translated() = uiState.value.chats.count { !it.isUser && it.isCompleted }

    /**
     * Apphud.testActiveSubscription is static, so paid mode is switched off after each test.
     */
    @After
    fun unpaid() {
        Apphud.testActiveSubscription = false
    }

    @Test
    fun translationStreamsInIsSavedAndCountsAgainstTheFreeDailyLimit() {
        val vm = translator()
        assertEquals(10, vm.uiState.value.remainingMessageLimit) // msgLimitPerDay of the config, full on a new day
        assertEquals(250, vm.uiState.value.maxTokens) // maxTokensFree

        vm.sendMessage("hola amigo")
        waitFor { vm.translated() == 1 && !vm.uiState.value.isTyping }

        val reply = vm.uiState.value.chats.first().message
        // The server echoes the prompt it receives, so the reply shows the English-to-Spanish
        // instruction followed by the user's text.
        assertTrue(reply, reply.startsWith("Echo: Translate the following text from English to Spanish") && reply.endsWith("hola amigo"))
        waitFor { runBlocking { repository.loadHistory() }.isNotEmpty() } // the reply is saved after it completes
        val row = runBlocking { repository.loadHistory() }.single()
        assertEquals(listOf("en", "sp", "hola amigo", reply), listOf(row.sourceLanguageCode, row.targetLanguageCode, row.sourceMessage, row.targetMessage))
        // One free translation takes the daily count from 10 to 9. RemainingLimitLoader reads the
        // same 9 from the chat repository.
        assertEquals(9, vm.uiState.value.remainingMessageLimit)
        assertEquals(9, runBlocking { RemainingLimitLoader(component.chatRepositoryProvider.get()).load() })
    }

    @Test
    fun paidUsersGetThePaidTokenLimitAndKeepTheirMessages() {
        Apphud.testActiveSubscription = true
        val vm = translator()
        assertEquals(1000, vm.uiState.value.maxTokens)

        vm.sendMessage("bonjour")
        waitFor { vm.translated() == 1 && !vm.uiState.value.isTyping }
        // With a subscription, sending does not lower the remaining count below 10.
        assertEquals(10, vm.uiState.value.remainingMessageLimit)
    }

    @Test
    fun pickedLanguageIsReadBackAndSwapIsSaved() {
        runBlocking { repository.setSelectedSourceLanguageCode("fr") } // as the language picker saves it
        val vm = translator()
        assertEquals("fr", vm.uiState.value.selectedSourceLanguage.code)

        // With source fr and target sp, swapping gives sp/fr in uiState and saves "sp" as the
        // source.
        vm.swapLanguages()
        waitFor { runBlocking { repository.getSelectedSourceLanguageCode() } == "sp" }
        assertEquals(listOf("sp", "fr"), listOf(vm.uiState.value.selectedSourceLanguage.code, vm.uiState.value.selectedTargetLanguage.code))
    }

    @Test
    fun stopDropsThePendingReplyAndRegenerateTranslatesAgain() {
        val vm = translator()
        // Holding back the next reply for 3 s keeps isTyping true long enough for stopResponse to
        // land mid-request.
        StandInServer.delayNextChat(3_000)
        vm.sendMessage("ciao")
        waitFor { vm.uiState.value.isTyping }
        vm.stopResponse()
        assertFalse(vm.uiState.value.isTyping)
        // After the stop only the user's message is left, and the pending reply is dropped.
        assertEquals(listOf("ciao"), vm.uiState.value.chats.map { it.message })

        vm.retryMessage(vm.uiState.value.chats.single())
        waitFor { vm.translated() == 1 && runBlocking { repository.loadHistory() }.isNotEmpty() }
        assertEquals(vm.uiState.value.chats.first().message, runBlocking { repository.loadHistory() }.single().targetMessage)
    }

    @Test
    fun historySelectSelectAllAndDelete() {
        runBlocking {
            // Timestamps 1000, 2000 and 3000 ms give the three rows a fixed order, so the
            // newest-first list is chat-3, chat-2, chat-1.
            repository.insertHistory((1..3).map { HistoryEntry(0, "chat-$it", "en", "sp", "text $it", "texto $it", it * 1000L) })
        }
        val vm = translator()
        vm.loadHistory()
        waitFor { vm.historyState.value.history.size == 3 }
        assertEquals(listOf("chat-3", "chat-2", "chat-1"), vm.historyState.value.history.map { it.translation.chatId }) // newest first

        vm.changeChecklistMode(true)
        vm.selectChat("chat-2", true)
        waitFor { vm.historyState.value.history.any { it.isSelected } }
        assertEquals(listOf("chat-2"), vm.historyState.value.history.filter { it.isSelected }.map { it.translation.chatId })
        vm.selectAll()
        assertTrue(vm.historyState.value.history.all { it.isSelected })

        vm.deleteSelected()
        // deletedHistoryCount reports how many rows the delete removed, here all 3.
        waitFor { vm.historyState.value.deletedHistoryCount == 3 && vm.historyState.value.history.isEmpty() }
        assertTrue(runBlocking { repository.loadHistory() }.isEmpty())
    }
}
