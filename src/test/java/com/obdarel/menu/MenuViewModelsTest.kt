/*
 * Builds MenuSharedViewModel, HomeViewModel and ChatHistoryViewModel through
 * ViewModelComponentImpl's map, which is keyed by class name, and drives their jobs and methods
 * with no screen attached. Results are read from the view models' state flows right after each
 * call, or after settle has polled the main looper until the expected state appears. Rooms come
 * from saveRoom, and the paid flag comes from Apphud.testActiveSubscription, which unpaid() clears
 * after every test.
 */
package com.obdarel.menu

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.chat.Chat
import app.chat.Room
import app.chathistory.setChatSelected
import app.chathistory.initChatHistory
import app.menu.coroutine.AddSelectedChatJob
import app.menu.coroutine.DeleteChatsJob
import app.menu.coroutine.InitializeJob
import app.menu.coroutine.loadHistory
import app.menu.coroutine.selectTopic
import app.ui.AppComponent
import app.ui.ViewModelComponentImpl
import com.apphud.sdk.Apphud
import com.obdarel.ObdaRelApplication
import com.obdarel.screen.chathistory.ChatHistoryViewModel
import com.obdarel.screen.home.HomeViewModel
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The menu, home and chat-history view models as the app's view-model factory builds them, over the app's Room
 * database, DataStore and the subscription stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MenuViewModelsTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()
    private val component = app.generatedComponent() as AppComponent

    @After
    fun unpaid() {
        // Runs after every test so paid state cannot carry into the next one.
        Apphud.testActiveSubscription = false
    }

    @Test
    fun menuStartLoadsPaidStateCategoriesAndGridsAndSelectsATopic() {
        // The flag is set before InitializeJob runs, because paidVersion is read during
        // initialisation.
        Apphud.testActiveSubscription = true
        val menu = viewModel<MenuSharedViewModel>("com.obdarel.screen.menu.viewModel.MenuSharedViewModel")
        runBlocking { InitializeJob(menu)() }

        assertTrue(menu.menuStateFlow.value.paidVersion)
        val chips = menu.topicListStateFlow.value.topics
        assertEquals(listOf("education", "fun"), chips.take(2).map { it.topic.id })
        assertEquals(listOf(true, false), chips.take(2).map { it.isSelected })
        // Topics whose ids start with "old" are kept out of the chips but appear as head topics,
        // as "old_grammar" does.
        assertTrue(chips.none { it.topic.id.startsWith("old") })
        assertEquals(listOf("old_grammar"), menu.topicStateFlow.value.headTopic.map { it.id })
        assertEquals(12, menu.topicStateFlow.value.topics.size)

        menu.selectTopic(chips[1].topic)
        assertEquals(chips[1].topic, menu.topicListStateFlow.value.selectedTopic)
        // Selecting fun moves the single selection flag from education to fun.
        assertEquals(listOf(false, true), menu.topicListStateFlow.value.topics.take(2).map { it.isSelected })
    }

    @Test
    fun historyHasOneRowPerRoomIsSearchedAndDeletesTheSelectedRooms() = runBlocking {
        saveRoom("room-a", "penguins on ice")
        saveRoom("room-b", "weather tomorrow")
        val menu = viewModel<MenuSharedViewModel>("com.obdarel.screen.menu.viewModel.MenuSharedViewModel")

        // An empty query lists every room, with one row per room even though each room holds two
        // chats.
        menu.loadHistory("")
        val rooms = menu.chatHistoryStateFlow.value.chats.associateBy { it.chatRoomId }
        assertEquals(setOf("room-a", "room-b"), rooms.keys)
        // The first and last messages come from saveRoom's question and its echo, which is dated 1
        // ms later.
        assertEquals("penguins on ice", rooms.getValue("room-a").firstMessage)
        assertEquals("Echo: penguins on ice", rooms.getValue("room-a").lastMessage)
        // A partial word is enough to match: "penguin" finds room-a alone.
        menu.loadHistory("penguin")
        assertEquals(listOf("room-a"), menu.chatHistoryStateFlow.value.chats.map { it.chatRoomId })

        AddSelectedChatJob(menu, true, "room-a")()
        assertTrue(menu.chatHistoryStateFlow.value.chats.single().isSelected)
        // Deletion finishes asynchronously, so the loading flag is polled before the count and the
        // rows are read.
        DeleteChatsJob(menu)()
        settle { !menu.chatHistoryStateFlow.value.isLoading }
        assertEquals(1, menu.chatHistoryStateFlow.value.deletedChatsCount)
        assertEquals(listOf("room-b"), menu.chatHistoryStateFlow.value.chats.map { it.chatRoomId })
        // Deleting clears the selection set, so no deleted id stays selected.
        assertTrue(menu.selectedChatIds.isEmpty())
    }

    @Test
    fun homeShowsTheSubscriptionCardOnlyToUnpaidUsers() {
        val home = viewModel<HomeViewModel>("com.obdarel.screen.home.HomeViewModel")
        home.loadTopics()
        // loadTopics works asynchronously, so settle waits until topics arrive before the rest of
        // the state is read.
        settle { home.state.value.topics.isNotEmpty() }
        assertTrue(home.state.value.showSubscription)
        assertEquals("education", home.state.value.selectedTopic!!.id)

        Apphud.testActiveSubscription = true
        // trackResume re-reads the paid flag, and settle throws if the card never hides.
        home.trackResume()
        settle { !home.state.value.showSubscription }
    }

    @Test
    fun legacyHistoryListsRoomsAndDeletesTheSelectedOnes() = runBlocking {
        saveRoom("room-c", "old screens")
        val history = viewModel<ChatHistoryViewModel>("com.obdarel.screen.chathistory.ChatHistoryViewModel")
        initChatHistory(history)
        // The user is unpaid, so the legacy history shows the subscription card.
        assertTrue(history.uiState.value.showSubscription)
        assertEquals(listOf("room-c"), history.uiState.value.chats.map { it.chatRoomId })

        history.setDeleteMode(true)
        setChatSelected(history, true, "room-c")
        history.deleteSelectedChats()
        // The legacy delete also finishes asynchronously, so settle waits until it reports one
        // deleted chat.
        settle { history.uiState.value.deletedChatsCount == 1 }
        assertTrue(history.uiState.value.chats.isEmpty())
        history.setDeleteMode(false)
        assertFalse(history.uiState.value.isDeleteMode)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> viewModel(name: String): T =
        ViewModelComponentImpl(component, null).viewModelMap().getValue(name).get() as T

    private fun saveRoom(roomId: String, text: String) = runBlocking {
        val repository = component.chatRepositoryProvider.get()
        val now = System.currentTimeMillis()
        // The same layout as the menu test: a question and its echo 1 ms apart in a room under the
        // "fun" category.
        repository.saveChats(
            listOf(Chat("$roomId-q", text, true, Date(now), true), Chat("$roomId-a", "Echo: $text", false, Date(now + 1), true)),
            Room(0, roomId, repository.categories.first { it.id == "fun" }, text, Date(now), Date(now))
        )
    }

    /**
     * The condition is polled up to 100 times with a 20 ms sleep between tries, about 2 s of
     * sleeping, before the test fails with "not settled".
     */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("not settled")
    }
}
