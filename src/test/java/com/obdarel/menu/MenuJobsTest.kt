/*
 * Runs MenuActivity, HomeActivity and ChatHistoryActivity under Robolectric with the application's
 * own component, and drives their tabs, adapters and click handlers. Each action is checked by
 * reading the intent it started from shadowOf(activity).nextStartedActivity, which removes that
 * intent from the queue, so each read sees only the starts since the previous one. Paid state is
 * switched through Apphud.testActiveSubscription, and unpaid() clears it after every test.
 * saveRoom writes chat rooms into the repository before a screen starts, so history lists have
 * known rows. Fragment transactions and debounced searches advance on both the main looper and
 * real time, so settle and settleUntil interleave looper idling with short sleeps.
 */
package com.obdarel.menu

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.chat.Chat
import app.chat.Room
import app.chat.ui2.ChatListEntry
import app.ideas.HomeFragment
import app.ideas.ChatItemClickHandler
import app.ideas.IdeaFragment
import app.ideas.LorvaRioClickHandler
import app.ideas.LorvaRioFragment
import app.ideas.HistoryFragment
import app.ideas.TemplateClickHandler
import app.menu.coroutine.CheckSubscriptionJob
import app.menu.coroutine.selectTopic
import app.ui.AppComponent
import com.apphud.sdk.Apphud
import com.obdarel.ChatActivity
import com.obdarel.HomeActivity
import com.obdarel.MenuActivity
import com.obdarel.ObdaRelApplication
import com.obdarel.R
import com.obdarel.TranslationActivity
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu hub's tabs and the legacy home and chat-history screens, started with the app's own DI. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()
    private val component = app.generatedComponent() as AppComponent

    @After
    fun unpaid() {
        // Runs after every test, including failed ones, so a paid run cannot leave later tests
        // paid.
        Apphud.testActiveSubscription = false
    }

    @Test
    fun hubSwitchesTabsOpensPaywallFollowsPaidStateAndHidesTheAiBanner() {
        val menu = startMenu()
        // A fresh, unpaid menu opens on the home tab with the AI-friends banner and the ad
        // container showing and the pro badge hidden.
        assertTrue(menu.shown() is HomeFragment)
        assertEquals(View.VISIBLE, menu.binding.aiFriendsBanner.visibility)
        assertEquals(View.VISIBLE, menu.binding.adContainer.visibility)
        assertEquals(View.GONE, menu.binding.proBadge.visibility)

        // settle lets the tab's fragment transaction run before the fragment in screenFrame is
        // read.
        menu.binding.historyTab.performClick(); settle()
        assertTrue(menu.shown() is HistoryFragment)
        assertEquals("History", menu.binding.titleText.text)
        menu.binding.ideasTab.performClick(); settle()
        assertTrue(menu.shown() is IdeaFragment)
        // Setting the bottom navigation's selected item directly reaches the same LorvaRioFragment
        // that the aiFriendsTab click reaches further down.
        menu.binding.bottomNavigation.selectedItemId = R.id.tabProfile; settle()
        assertTrue(menu.shown() is LorvaRioFragment)
        assertEquals("AI Friends", menu.binding.titleText.text)
        menu.binding.aiFriendsTab.performClick(); settle()
        assertEquals(View.GONE, menu.binding.aiFriendsBanner.visibility)

        menu.binding.headerButton.performClick()
        // The paywall is identified by its class name string rather than a class reference.
        assertEquals("com.obdarel.PaywallActivity", shadowOf(menu).nextStartedActivity.component!!.className)

        Apphud.testActiveSubscription = true
        // A second menu is started after the flag is set, so the paid state is read on a fresh
        // start. Unlike the unpaid run, the banner and ads are hidden and the pro badge shows.
        val again = startMenu()
        assertEquals(View.GONE, again.binding.aiFriendsBanner.visibility)
        assertEquals(View.GONE, again.binding.adContainer.visibility)
        assertEquals(View.VISIBLE, again.binding.proBadge.visibility)
    }

    @Test
    fun homeTabListsTopicsOpensShortcutsAndTopicChatsAndCountsOpens() {
        val menu = startMenu()
        val home = menu.shown() as HomeFragment
        val rows = home.menuAdapter.currentList
        // The adapter's list is a list of rows: row 0 holds the head topics (only "old_grammar")
        // and row 1 the 12 topic tiles.
        assertEquals(listOf("old_grammar"), rows[0].map { (it as app.chat.Topic).id })
        assertEquals(12, rows[1].size)

        home.menuAdapter.listener.onFirstButtonClick()
        assertEquals(TranslationActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        // The second shortcut opens the grammar chat, which is identified by the "old_grammar"
        // topic and the "grammar_check" template extras.
        home.menuAdapter.listener.onSecondButtonClick()
        val grammar = shadowOf(menu).nextStartedActivity
        assertEquals("old_grammar", grammar.getStringExtra("topicId"))
        assertEquals("grammar_check", grammar.getStringExtra("templateId"))

        val topic = rows[1][0] as app.chat.Topic
        home.menuAdapter.listener.onTopicSelected(topic); settle()
        val chat = shadowOf(menu).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(topic.id, chat.getStringExtra("topicId"))
        // Each counter must be exactly 1, because this test opens the topic once.
        assertEquals(1, runBlocking { home.sharedViewModel.getTopicOpened(topic) })
        assertEquals(1, runBlocking { home.sharedViewModel.getChatOpened() })
    }

    @Test
    fun ideasTabShowsCategoriesAndTemplatesAndATemplateOpensItsChat() {
        val menu = startMenu()
        menu.binding.ideasTab.performClick(); settle()
        val ideas = menu.shown() as IdeaFragment
        val chips = ideas.categoryAdapter.currentList
        assertEquals("education", chips[0].topic.id)
        // The first chip, education, is the one selected when the tab first shows.
        assertTrue(chips[0].isSelected)

        // The trailing underscore is needed because fun is a Kotlin keyword.
        val fun_ = chips.first { it.topic.id == "fun" }
        // Selecting the topic through the shared view model refills topicAdapter with that topic's
        // templates.
        ideas.sharedViewModel.selectTopic(fun_.topic); settle()
        assertEquals(fun_.topic.templates, ideas.topicAdapter.currentList)
        val template = fun_.topic.templates[0]
        TemplateClickHandler(ideas).invoke(template); settle()
        val chat = shadowOf(menu).nextStartedActivity
        assertEquals("fun", chat.getStringExtra("topicId"))
        assertEquals(template.id, chat.getStringExtra("templateId"))
        // The chat receives the template's prompt with surrounding whitespace trimmed as its
        // starting message.
        assertEquals(template.prompt.trim(), chat.getStringExtra("message"))
    }

    @Test
    fun historyTabGroupsSearchesOpensAndDeletesForPaidUsersOnly() {
        saveRoom("room-a", "penguins on ice")
        saveRoom("room-b", "weather tomorrow")
        val menu = startMenu()
        menu.binding.historyTab.performClick(); settle()
        val history = menu.shown() as HistoryFragment
        // Sorting and then moving "Today" to the front makes the check independent of room order.
        // Both rooms were saved just now, so they sit under a single "Today" header.
        assertEquals(listOf("Today", "room-a", "room-b"), rows(history).sorted().let { listOf("Today") + it.filter { r -> r != "Today" } })

        // The search is debounced, so settleUntil polls until only room-a remains under its
        // header.
        history.binding.searchInput.setText("penguins"); settleUntil { rows(history) == listOf("Today", "room-a") }

        // While the user is unpaid, entering selection mode opens the paywall, and so does tapping
        // a chat row just below.
        history.binding.selectionLayout.performClick(); settle()
        assertEquals("com.obdarel.PaywallActivity", shadowOf(menu).nextStartedActivity.component!!.className)
        history.adapter.value.let { it.currentList.filterIsInstance<ChatListEntry.Chat>() }.first().let { history.viewModelChatClick(it) }
        assertEquals("com.obdarel.PaywallActivity", shadowOf(menu).nextStartedActivity.component!!.className)
        history.binding.menuButton.performClick()
        // The menu button starts ChatActivity whether or not the user has paid.
        assertEquals(ChatActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        Apphud.testActiveSubscription = true
        // CheckSubscriptionJob re-reads the paid flag into the running menu's view model, so the
        // same screen becomes paid without a restart.
        CheckSubscriptionJob(menu.viewModel).let { runBlocking { it() } }; settle()
        history.binding.selectionLayout.performClick(); settle()
        // single() holds because the "penguins" search still limits the list to room-a.
        val row = history.adapter.value.currentList.filterIsInstance<ChatListEntry.Chat>().single()
        history.viewModelChatClick(row); settle()
        // In selection mode, newChatLayout deletes the selected rooms, and the toast reports the
        // count: one here.
        history.binding.newChatLayout.performClick(); settle()
        assertEquals("1 chats deleted", ShadowToast.getTextOfLatestToast())
        // Clearing the search shows the remaining room-b, proving room-a was deleted from storage
        // and not just hidden.
        history.binding.searchInput.setText(""); settleUntil { rows(history) == listOf("Today", "room-b") }
    }

    @Test
    fun aiFriendsTabListsThreeFriendsAndOpensTheirChat() {
        // Picasso's content provider is registered before the menu starts; this is the only test
        // that does so.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The controller is kept so the lifecycle can be cycled later.
        val screen = Robolectric.buildActivity(MenuActivity::class.java).setup().also { settle() }
        val menu = screen.get()
        menu.binding.aiFriendsTab.performClick(); settle()
        val friends = menu.shown() as LorvaRioFragment
        val list = friends.sharedViewModel.lorvaRioStateFlow.value.list
        assertEquals(listOf("ai_friend_linda", "ai_friend_kira", "ai_friend_adam"), list.map { it.id })

        // Tapping the second friend passes that friend's profile id and the shared "ai_friends"
        // topic to the chat.
        LorvaRioClickHandler(friends).invoke(list[1]); settle()
        val chat = shadowOf(menu).nextStartedActivity
        assertEquals("ai_friend_kira", chat.getStringExtra("aiProfileId"))
        assertEquals("ai_friends", chat.getStringExtra("topicId"))
        // coming back from the chat, twice, opens no further chat
        repeat(2) { screen.pause().stop().restart().start().resume(); settle() }
        // The earlier read removed the chat intent, so null means neither return to the menu
        // started another chat.
        assertEquals(null, shadowOf(menu).nextStartedActivity)
    }

    @Test
    fun legacyHomeAndChatHistoryScreensDoTheSameJobs() {
        saveRoom("room-c", "old screens")
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup().also { settle() }
        val home = screen.get()
        // The legacy home screen lists 11 categories, and its topic list shows the first
        // category's templates.
        assertEquals(11, home.categoryAdapter.currentList.size)
        assertEquals(home.categoryAdapter.currentList[0].topic.templates, home.topicAdapter.currentList)
        home.findViewById<View>(R.id.send_mes).performClick(); settle()
        assertEquals(ChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Two returns to the legacy screen must not repeat the chat start that send_mes triggered.
        repeat(2) { screen.pause().stop().restart().start().resume(); settle() }
        assertEquals(null, shadowOf(home).nextStartedActivity)
        home.findViewById<View>(R.id.start_chat_container).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(ChatHistoryActivity::class.java.name, open.component!!.className)

        // The history activity is built from the exact intent the home screen started.
        val history = Robolectric.buildActivity(ChatHistoryActivity::class.java, open).setup().get(); settle()
        val rows = history.adapter.value.currentList
        assertTrue(rows[0] is ChatListEntry.Header)
        history.adapter.value.currentList.filterIsInstance<ChatListEntry.Chat>().first { it.chat.chatRoomId == "room-c" }
            .let { com.obdarel.screen.chathistory.ui.ChatOpenHandler(history).invoke(it.chat) }
        assertEquals("room-c", shadowOf(history).nextStartedActivity.getStringExtra("roomId"))
        history.binding.contentLayout.performClick()
        // A tap on contentLayout finishes the history screen.
        assertTrue(history.isFinishing)
    }

    private fun startMenu(): MenuActivity =
        Robolectric.buildActivity(MenuActivity::class.java).setup().get().also { settle() }

    /**
     * Returns null if no fragment is currently attached to screenFrame.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.screenFrame)

    private fun HistoryFragment.viewModelChatClick(row: ChatListEntry.Chat) = ChatItemClickHandler(this).invoke(row.chat)

    /**
     * Header rows map to their titles and chat rows to their room ids, giving one flat list of
     * strings to compare against.
     */
    private fun rows(history: HistoryFragment) = history.adapter.value.currentList.map {
        when (it) {
            is ChatListEntry.Header -> it.title
            is ChatListEntry.Chat -> it.chat.chatRoomId
        }
    }

    /**
     * Each saved room gets a question and an echoed answer dated 1 ms apart, so their order by
     * time is fixed. Both are filed under the "fun" category, and first throws if that category is
     * missing.
     */
    private fun saveRoom(roomId: String, text: String) = runBlocking {
        val repository = component.chatRepositoryProvider.get()
        val now = System.currentTimeMillis()
        repository.saveChats(
            listOf(Chat("$roomId-q", text, true, Date(now), true), Chat("$roomId-a", "Echo: $text", false, Date(now + 1), true)),
            Room(0, roomId, repository.categories.first { it.id == "fun" }, text, Date(now), Date(now))
        )
    }

    /** Debounced work runs on real time as well as the looper's: wait until [done], failing after 10 s. */
    private fun settleUntil(done: () -> Boolean) {
        // The condition is checked before each wait, so an already-true condition returns at once.
        // After 100 rounds, the final assert fails with "timed out".
        repeat(100) { if (done()) return; settle(100) }
        assertTrue("timed out", done())
    }

    private fun settle(millis: Long = 0) {
        repeat(20) {
            // Each of the 20 rounds advances the looper by millis / 20 + 10 ms. millis = 0 gives
            // 10 ms per round and 200 ms in total; millis = 100 gives 15 ms per round and 300 ms
            // in total.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 20 + 10))
            Thread.sleep(10)
        }
    }
}
