/*
 * Exercises the chat, history, config, proxy and AI friend stores from the app's DI component,
 * each test in runBlocking against Robolectric's real storage. Values are written through a
 * repository or a small saver class and read back through the matching loader, so each assertion
 * checks a round trip. The config test also fetches from StandInServer, overriding one field and
 * undoing it in finally.
 */
package com.obdarel.chatdata

import androidx.test.core.app.ApplicationProvider
import app.chat.Chat
import app.chat.ChatConfig
import app.chat.Room
import app.chat3.ChatHistoryLoader
import app.chat3.ChatOpenedLoader
import app.chat3.ChatOpenedSaver
import app.chat3.GlobalTopicOpenedLoader
import app.chat3.GlobalTopicOpenedSaver
import app.chat3.LastDateLoader
import app.chat3.LastDateSaver
import app.chat3.RemainingLimitLoader
import app.chat3.RoomLoader
import app.chat3.TopicOpenedLoader
import app.chat3.TopicOpenedSaver
import app.chat3.clearChats
import app.chat3.fetchChatConfig
import app.ui.AppComponent
import app.ui.models.LorvaRio
import com.obdarel.ObdaRelApplication
import com.obdarel.testing.StandIn
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** The chat data jobs through the app's DI: Room, the DataStore files and the fetched chat config. */
@RunWith(RobolectricTestRunner::class)
class ChatStoreTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()
    private val component = app.generatedComponent() as AppComponent
    private val repository = component.chatRepositoryProvider.get()

    @Test
    fun chatTurnIsSavedLoadedSearchedClearedAndDeleted() = runBlocking {
        val topic = repository.categories.first { it.id == "fun" }
        val question = Chat("q1", "Tell me a joke about penguins", true, Date(2_000), true)
        val answer = Chat("a1", "Echo: Tell me a joke about penguins", false, Date(3_000), true)
        // Both chats are saved under room-42, titled Jokes, and the history search returns that
        // title once for each matching message.
        repository.saveChats(listOf(question, answer), Room(0, "room-42", topic, "Jokes", Date(1_000), Date(1_000)))

        val room = RoomLoader(repository, "room-42").load()!!
        assertEquals(topic, room.topic)
        assertEquals(listOf(question, answer), ChatHistoryLoader(repository, "room-42").load())
        val history = component.chatHistoryRepositoryProvider.get()
        // Both messages contain "penguins", so the title comes back twice, while a word found in
        // neither gives an empty list.
        assertEquals(listOf("Jokes", "Jokes"), history.loadHistory("penguins").map { it.title })
        assertTrue(history.loadHistory("walrus").isEmpty())

        // Clearing is checked on the messages only; the room itself is checked as gone only after
        // deleteHistory.
        clearChats(repository, "room-42")
        assertTrue(ChatHistoryLoader(repository, "room-42").load().isEmpty())
        history.deleteHistory(listOf("room-42"))
        assertNull(RoomLoader(repository, "room-42").load())
    }

    @Test
    fun chatConfigIsFetchedStoredAndReadBackByProxySelectionAndLimits() = runBlocking {
        StandInServer.set("config.msgPerReward", 7)
        val config = try { fetchChatConfig(repository) } finally { StandInServer.set("config.msgPerReward", null) }

        // The fetched ChatConfig is compared as a whole, and the overridden msgPerReward shows up
        // through getLimit.
        assertEquals(ChatConfig(-1, 10, 250, 1000), config)
        val settings = component.chatConfigManagerProvider.get()
        assertEquals(7, settings.getLimit())
        // The retry count and timeout are expected to be 3 and 30 s when no override is set.
        assertEquals(3, settings.getMaxRetryCount())
        assertEquals(30L, settings.getTimeoutSeconds())
        // The selected proxy URL is the StandIn base address followed by the completions path.
        assertEquals(StandIn.start() + "/v1/chat/completions", component.proxyManagerProvider.get().selectProxy().url)
    }

    @Test
    fun countersPersistInTheChatDataStore() = runBlocking {
        repository.setMessageLimitCounter(4)
        // -3 is stored, but RemainingLimitLoader reads it back as 0.
        repository.saveRemainingMessageLimit(-3)
        ChatOpenedSaver(repository, 2).save()
        TopicOpenedSaver(repository, "fun", 5).save()
        GlobalTopicOpenedSaver(repository, 6).save()
        LastDateSaver(repository, LocalDate.of(2024, 3, 5)).save()

        assertEquals(4, repository.getMessageLimitCounter())
        assertEquals(0, RemainingLimitLoader(repository).load())
        assertEquals(2, ChatOpenedLoader(repository).load())
        assertEquals(5, TopicOpenedLoader(repository, "fun").load())
        // A topic with no saved count reads 0.
        assertEquals(0, TopicOpenedLoader(repository, "art").load())
        assertEquals(6, GlobalTopicOpenedLoader(repository).load())
        // The saved LocalDate is read back as ISO-8601 text.
        assertEquals("2024-03-05", LastDateLoader(repository).load())
    }

    @Test
    fun aiFriendGreetingIsSeededOnceThenMessagesAndSessionsPersist() = runBlocking {
        val friends = component.aiFriendsRepositoryProvider.get()
        val linda = LorvaRio.LorvaRioCatalog.defaultFriends().first()
        val greeting = app.getString(linda.firstChat)

        // Before any save, the friend's history holds only the greeting from its firstChat string.
        assertEquals(listOf(greeting), friends.loadChatHistory(linda).map { it.message })
        // The user message is dated a second ahead of now, so it is later than the seeded
        // greeting.
        friends.saveChats(listOf(Chat("u1", "Hi Linda", true, Date(System.currentTimeMillis() + 1_000), true)), linda.id)
        assertEquals(listOf(greeting, "Hi Linda"), friends.loadChatHistory(linda).map { it.message })

        // A friend with no session set reads null, not 0.
        assertNull(friends.getModelSessionNo(linda.id))
        friends.setModelSessionNo(linda.id, 2)
        assertEquals(2, friends.getModelSessionNo(linda.id))
        assertTrue(friends.isAiMenuFirstTime())
        friends.setAiMenuFirstTime(false)
        assertFalse(friends.isAiMenuFirstTime())
    }
}
