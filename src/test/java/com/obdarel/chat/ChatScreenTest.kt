/*
 * Opens ChatActivity through Robolectric with intent extras and checks its view model state,
 * visible rows, analytics events, stored history and StandInServer requests. controller builds the
 * activity and waits until loading has ended and a room is held. send types text, taps send and
 * waits for one more completed reply with typing ended, and row lays the list out so that a
 * position has a bound view. waitFor and idle pump the main looper between real sleeps, because
 * replies arrive from background work. The After hook turns off the subscription and rewarded-ad
 * fill, so each test starts unpaid with no ad.
 */
package com.obdarel.chat

import android.content.Intent
import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.speech.RecognizerIntent
import android.widget.ImageView
import app.chat3.LastDateSaver
import app.ui.models.LorvaRio
import app.upgrade.UpgradeDialogFragment
import java.time.Duration
import java.time.LocalDate
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertFalse
import server.StandInServer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat3.ChatHistoryLoader
import app.chat3.RoomLoader
import androidx.test.core.app.ApplicationProvider
import app.chat.Chat
import app.chat.Room
import app.ui.AppComponent
import com.apphud.sdk.Apphud
import com.applovin.mediation.ads.MaxRewardedAd
import com.obdarel.ChatActivity
import com.obdarel.ObdaRelApplication
import com.obdarel.R
import com.yandex.metrica.YandexMetrica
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
import org.robolectric.android.controller.ActivityController

/** The chat screen's jobs through ChatActivity, started with the extras the menu gives it, the app's DI and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    /**
     * The repositories come from the app's generated DI component, so the test reads and writes
     * the same stores the activity uses.
     */
    private val component = ApplicationProvider.getApplicationContext<ObdaRelApplication>().generatedComponent() as AppComponent
    private val repository = component.chatRepositoryProvider.get()

    @After
    fun unpaid() {
        Apphud.testActiveSubscription = false
        MaxRewardedAd.fill = false
    }

    @Test
    fun topicChatFromATemplateUsesItsPromptAndLoadsTheRoomsHistory() {
        // The rows are seeded before opening, so the activity must load an existing room rather
        // than create one.
        val topic = repository.categories.first { it.id == "fun" }
        runBlocking {
            repository.saveChats(listOf(Chat("q1", "Tell a joke", true, Date(1), true), Chat("a1", "Echo: Tell a joke", false, Date(2), true)),
                Room(0, "room-1", topic, "Tell a joke", Date(1), Date(2)))
        }
        val before = YandexMetrica.reportedEvents()
        // A room id, topic, template id and message together open the room as a template chat with
        // the prompt already in the input.
        val chat = open("roomId" to "room-1", "topicId" to "fun", "templateId" to topic.templates.first().id, "message" to topic.templates.first().prompt)

        assertEquals(topic.name, chat.findViewById<TextView>(R.id.topicNameText).text.toString())
        assertEquals(listOf("Tell a joke", "Echo: Tell a joke"), chat.viewModel.chatState.value.chats.map { it.message })
        // chats() reads the first ConcatAdapter child, which holds only the messages, so footer
        // rows are not counted.
        assertEquals(2, chats(chat).itemCount)
        assertEquals(topic.templates.first().prompt, chat.chatInput.text.toString())
        assertTrue(events(before).contains("Chat_OpenFromTemplate"))
        chat.findViewById<View>(R.id.btn_send).performClick() // the prompt goes out as typed
        // The reply is the server's echo of the prompt; waiting for isCompleted skips partly
        // streamed versions.
        waitFor { chat.viewModel.chatState.value.chats.lastOrNull()?.let { it.isCompleted && it.message == "Echo: " + topic.templates.first().prompt } == true }
    }

    @Test
    fun genericChatSendShowsTheTypedTextStreamsTheReplyAndSavesItWithItsRoomAndAnEmptyInputSendsNothing() {
        val controller = controller() // the ideas tab's and the history tab's new chat give no extras
        val chat = controller.get()
        // An empty input must add no chat at all.
        chat.findViewById<View>(R.id.btn_send).performClick(); idle()
        assertEquals(0, chat.viewModel.chatState.value.chats.size)

        send(chat, "Hello there")
        // Position 0 is the user's row and position 1 the partner's, each read from its own text
        // view id.
        assertEquals("Hello there", text(chat, 0, R.id.chatMeText))
        assertEquals("Echo: Hello there", text(chat, 1, R.id.chatPartnerText))
        val roomId = chat.viewModel.room!!.roomId
        // Saving happens after the reply, so the stored history is polled until both turns are
        // there.
        waitFor { runBlocking { ChatHistoryLoader(repository, roomId).load() }.size == 2 }
        // With no extras, the room is saved under the repository's general category.
        assertEquals(repository.generalCategory.id, runBlocking { RoomLoader(repository, roomId).load() }!!.topic.id)

        // a configuration change keeps the room and its conversation
        val configs = StandInServer.requests().count { it.contains("chat_config") }
        // recreate rebuilds the activity. The wait needs a new chat_config request and loading to
        // have ended, so the checks read the state after the rebuild's load.
        val again = controller.recreate().get()
        waitFor { StandInServer.requests().count { it.contains("chat_config") } > configs && !again.viewModel.chatState.value.isLoading }
        assertEquals(roomId, again.viewModel.room!!.roomId)
        assertEquals(listOf("Hello there", "Echo: Hello there"), again.viewModel.chatState.value.chats.map { it.message })
    }

    @Test
    fun aSendThatTimesOutPastItsRetriesEndsLoadingAndLeavesTheInputUsable() {
        // A 1 s timeout with no retries makes the 3 s delay below fail the only attempt.
        StandInServer.set("config.requestTimeoutSeconds", 1)
        StandInServer.set("config.retryCount", 0)
        try {
            val chat = open("topicId" to "fun")
            StandInServer.delayNextChat(3_000)
            chat.chatInput.setText("Anyone there?")
            chat.findViewById<View>(R.id.btn_send).performClick()
            // Steps of 100 ms move the looper clock past the timeout sooner than the default 10
            // ms.
            waitFor(stepMillis = 100) { chat.viewModel.chatState.value.isNoConnection }
            idle()
            assertFalse(chat.viewModel.chatState.value.isLoading)
            assertTrue(chat.chatInput.isEnabled)
        } finally {
            // Null is passed in finally to undo each override even when an assertion fails.
            StandInServer.set("config.requestTimeoutSeconds", null)
            StandInServer.set("config.retryCount", null)
        }
    }

    @Test
    fun stopRegenerateCopyAndShareAReply() {
        val chat = open("topicId" to "fun")
        send(chat, "First question")
        val first = chat.viewModel.chatState.value.chats.last()
        // footer() gives the last adapter position, where the regenerate and stop controls are
        // looked up.
        row(chat, footer(chat), R.id.regenerate_answers_btn).performClick()
        // A completed last reply with a new id shows that the answer was replaced rather than
        // appended.
        waitFor { chat.viewModel.chatState.value.chats.last().let { it.isCompleted && it.id != first.id } }
        assertEquals(listOf("First question", "Echo: First question"), chat.viewModel.chatState.value.chats.map { it.message })

        row(chat, 1, R.id.chatPartnerCopy).performClick()
        val clipboard = chat.getSystemService(ClipboardManager::class.java)
        assertEquals("Echo: First question", clipboard.primaryClip!!.getItemAt(0).text.toString())
        row(chat, 1, R.id.chatPartnerShare).performClick()
        // Share starts a chooser whose EXTRA_INTENT carries the reply as EXTRA_TEXT.
        val share = shadowOf(chat).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Echo: First question", share.getStringExtra(Intent.EXTRA_TEXT))

        // A 1.5 s delay keeps the reply in flight long enough to tap the stop control while
        // typing.
        StandInServer.delayNextChat(1_500)
        chat.chatInput.setText("Second question")
        chat.findViewById<View>(R.id.btn_send).performClick()
        waitFor { chat.viewModel.chatState.value.isTyping }
        row(chat, footer(chat), R.id.text_generation_container).performClick(); idle()
        assertFalse(chat.viewModel.chatState.value.isTyping)
        // Sleeping past the delay gives a late reply the chance to arrive, and none may be added
        // after stopping.
        Thread.sleep(2_000); idle()
        assertTrue(chat.viewModel.chatState.value.chats.none { it.message == "Echo: Second question" })
    }

    @Test
    fun unpaidLimitsShowTheTokenCounterOpenTheUpgradeDialogAndGoThroughTheRewardedAdStandInWithAndWithoutAnAd() {
        // Today's date with zero messages remaining spends the day's free limit before the screen
        // opens.
        runBlocking { LastDateSaver(repository, LocalDate.now()).save(); repository.saveRemainingMessageLimit(0) }
        val before = YandexMetrica.reportedEvents()
        val chat = open("roomId" to "room-limit", "topicId" to "fun", "message" to "Hi")
        // none left today: the notice row shows; the stand-in has no rewarded ad, so the initial message goes through
        waitFor { chat.viewModel.chatState.value.chats.any { it.message == "Echo: Hi" && it.isCompleted } }
        assertTrue(events(before).contains("RewardedAdsChatLimit"))
        // Position 2 follows the initial message and its reply and holds the limit notice row.
        assertEquals("You have used your 10 messages for today. Come back tomorrow.", text(chat, 2, R.id.messageText))

        // Three hundred repeated words push the token count past 250, the cap the counter shows as
        // n/250.
        chat.chatInput.setText("word ".repeat(300))
        waitFor { chat.viewModel.chatState.value.tokenCount > 250 }
        chat.findViewById<View>(R.id.btn_send).performClick(); idle()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.limitContainer).visibility)
        assertEquals("${chat.viewModel.chatState.value.tokenCount}/250", chat.findViewById<TextView>(R.id.tv_token_count).text.toString())
        // The over-long input adds nothing, so the chat still holds only Hi and its reply.
        assertEquals(2, chat.viewModel.chatState.value.chats.size)

        // sendMessage(0, "chat_send") is expected to open the upgrade dialog with the limit title,
        // and closing it must remove the fragment.
        chat.sendMessage(0, "chat_send"); idle()
        val dialog = chat.supportFragmentManager.findFragmentByTag("watch_ad_dialog") as UpgradeDialogFragment
        assertEquals(chat.getString(R.string.alt_dialog_limit_title), dialog.requireView().findViewById<TextView>(R.id.message).text.toString())
        dialog.requireView().findViewById<View>(R.id.close).performClick(); idle()
        assertTrue(chat.supportFragmentManager.findFragmentByTag("watch_ad_dialog") == null)

        // the rewarded-ad message counter at its limit: the reply asks for the rewarded ad and the next sends go through the
        // rewarded-ad path, with no ad (the stand-in) and with one; the conversation and its stored history stay
        runBlocking { repository.setMessageLimitCounterUpdated(System.currentTimeMillis()); repository.setMessageLimitCounter(100) }
        chat.chatInput.setText("Again")
        waitFor { chat.viewModel.chatState.value.tokenCount in 1..250 }
        send(chat, "Again")
        // After the counter set to 100 is hit, the state expected is limitReached with
        // rewardedAdsNeedLoad false.
        waitFor { chat.viewModel.limitReached && !chat.viewModel.chatState.value.rewardedAdsNeedLoad }
        send(chat, "No ad")
        // Turning fill on affects only later loads, so the wait below lets the helper's retry pick
        // it up.
        MaxRewardedAd.fill = true
        waitFor(stepMillis = 200) { chat.adManager!!.canRequestAd == 1 } // the failed load's retry fills
        chat.chatInput.setText("With an ad")
        chat.findViewById<View>(R.id.btn_send).performClick(); idle()
        val shown = YandexMetrica.reportedEvents()
        val watchAd = chat.supportFragmentManager.findFragmentByTag("watch_ad_dialog") as UpgradeDialogFragment
        watchAd.requireView().findViewById<View>(R.id.removeLimit).performClick()
        // the confirm plays the rewarded ad; its end starts the counter over and sends the message once
        waitFor { chat.viewModel.chatState.value.chats.last().let { it.isCompleted && it.message == "Echo: With an ad" } }
        // Exactly one show attempt and one first impression are reported, in that order.
        assertEquals(listOf("AdShowTry", "REWA_impression_1"), events(shown).filter { it == "AdShowTry" || it.startsWith("REWA_impression") })
        assertFalse(chat.viewModel.limitReached)
        watchAd.requireView().findViewById<View>(R.id.close).performClick()
        send(chat, "After the ad")
        // Once the ad has reset the counter, a send opens no dialog.
        assertTrue(chat.supportFragmentManager.findFragmentByTag("watch_ad_dialog") == null)
        idle()
        val conversation = listOf("Hi", "Echo: Hi", "Again", "Echo: Again", "No ad", "Echo: No ad", "With an ad", "Echo: With an ad", "After the ad", "Echo: After the ad")
        // Every send, with an ad, without one or over the limit, ended with exactly one echo
        // reply, and the stored history must match this list.
        assertEquals(conversation, chat.viewModel.chatState.value.chats.map { it.message })
        waitFor { runBlocking { ChatHistoryLoader(repository, "room-limit").load() }.map { it.message } == conversation }
    }

    @Test
    fun speakAReplyInItsDetectedLanguageAndDictateIntoTheInputLoggingFirstUses() {
        val chat = open("topicId" to "fun")
        send(chat, "Bonjour, merci pour le repas")
        val before = YandexMetrica.reportedEvents()
        // Tapping speak runs text to speech on the reply, whose language is expected to be
        // detected from its French text.
        row(chat, 1, R.id.chatPartnerSpeak).performClick()
        val tts = shadowOf(chat.textToSpeech)
        waitFor { tts.lastSpokenText != null }
        assertEquals("Echo: Bonjour, merci pour le repas", tts.lastSpokenText)
        assertEquals("fr", tts.currentLanguage.language)
        row(chat, 1, R.id.chatPartnerSpeak).performClick()
        // Two taps give two TTS_Use events but only one TTS_FirstUse.
        waitFor { events(before).count { it == "TTS_Use" } == 2 }
        assertEquals(1, events(before).count { it == "TTS_FirstUse" })

        // RECORD_AUDIO is granted first, so the mic button launches speech recognition instead of
        // asking for permission.
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(R.id.btn_mic).performClick(); idle()
        val recognize = shadowOf(chat).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.intent.action)
        assertTrue(events(before).contains("STT_FirstUse"))
        // Feeding a result back through the shadow puts the first recognized string into the
        // input.
        shadowOf(chat).receiveResult(recognize.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("dictated words")))
        assertEquals("dictated words", chat.chatInput.text.toString())
    }

    @Test
    fun aiFriendChatShowsTheFriendGreetsAndSavesRepliesInTheAiFriendTable() {
        // Kira is taken from the default friend catalog so the title, colour and avatar can be
        // compared with its fields.
        val kira = LorvaRio.LorvaRioCatalog.defaultFriends().first { it.id == "ai_friend_kira" }
        val before = YandexMetrica.reportedEvents()
        val chat = open("aiProfileId" to kira.id, "topicId" to "ai_friends")
        assertEquals(kira.name, chat.findViewById<TextView>(R.id.tv_ai_friend_title).text.toString())
        assertEquals(chat.getColor(kira.colorRes), chat.findViewById<TextView>(R.id.tv_ai_friend_title).currentTextColor)
        assertEquals(kira.avatarDrawableRes, shadowOf(chat.findViewById<ImageView>(R.id.iv_avatar).drawable).createdFromResId)
        // A new friend chat opens with only the friend's greeting.
        assertEquals(listOf(chat.getString(kira.firstChat)), chat.viewModel.chatState.value.chats.map { it.message })
        waitFor { events(before).any { it.startsWith("AI_Friend_Open") } }

        send(chat, "Hi Kira")
        val friends = component.aiFriendsRepositoryProvider.get()
        // The three stored messages are the greeting, the user's text and the echo.
        waitFor { runBlocking { friends.loadChatHistory(kira) }.size == 3 }
        assertEquals("Echo: Hi Kira", runBlocking { friends.loadChatHistory(kira) }.last().message)
    }

    @Test
    fun topicTimerRunsFromTheConfigAndTheReviewPromptFollowsTheThirdReply() {
        StandInServer.set("config.configTTLMinutes", 1)
        try {
            val chat = open("topicId" to "fun")
            waitFor { chat.topicTimerStarted }
            // Once the timer has started, configTTL in the state is expected to read -1 even
            // though the server sets 1 minute.
            assertEquals(-1, chat.viewModel.chatState.value.configTTL)
            val user = component.userRepositoryProvider.get()
            // Two counted chats before this send make the reply below the third.
            runBlocking { repeat(2) { user.updateChatCount() } }
            // The field is private, so it is set through reflection after isAccessible is turned
            // on.
            ChatActivity::class.java.getDeclaredField("reviewManager").apply { isAccessible = true }.set(chat, FakeReviewManager(chat)) // no Play Store here
            send(chat, "Third")
            // A non-zero last-shown time shows the review prompt ran, and showReviewDialog is then
            // expected to be back to false.
            waitFor { runBlocking { user.getLastReviewDialogShow() } != 0L }
            assertFalse(chat.viewModel.chatState.value.showReviewDialog)
        } finally {
            StandInServer.set("config.configTTLMinutes", null)
        }
    }

    /**
     * Returns the names of events added since the snapshot; events equal to earlier ones drop out
     * in the set difference.
     */
    private fun events(before: List<YandexMetrica.Event>) = (YandexMetrica.reportedEvents() - before.toSet()).map { it.name }

    /**
     * Idles first so the adapter holds every row, then returns the last position.
     */
    private fun footer(chat: ChatActivity) = idle().let { list(chat).adapter!!.itemCount - 1 }

    private fun open(vararg extras: Pair<String, String>): ChatActivity = controller(*extras).get()

    private fun controller(vararg extras: Pair<String, String>): ActivityController<ChatActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChatActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() brings the activity to resumed, and the wait then covers the asynchronous room
        // load.
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().also { controller ->
            waitFor { !controller.get().viewModel.chatState.value.isLoading && controller.get().viewModel.room != null }
        }
    }

    private fun send(chat: ChatActivity, text: String) {
        // Counting completed partner rows before sending lets the wait detect one new reply even
        // when earlier replies exist.
        val replies = chat.viewModel.chatState.value.chats.count { !it.isUser && it.isCompleted }
        chat.chatInput.setText(text)
        chat.findViewById<View>(R.id.btn_send).performClick()
        waitFor { chat.viewModel.chatState.value.chats.count { !it.isUser && it.isCompleted } > replies && !chat.viewModel.chatState.value.isTyping }
    }

    private fun list(chat: ChatActivity) = chat.findViewById<RecyclerView>(R.id.chatListView)

    private fun chats(chat: ChatActivity) = (list(chat).adapter as ConcatAdapter).adapters[0]

    private fun row(chat: ChatActivity, position: Int, id: Int): View {
        idle()
        // An exact 1080 by 20000 px measure and layout gives the list room to bind the rows of
        // these short chats, so the lookup below finds a holder instead of failing on !!.
        list(chat).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list(chat).layout(0, 0, 1080, 20000)
        return list(chat).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    private fun text(chat: ChatActivity, position: Int, id: Int) = (row(chat, position, id) as TextView).text.toString()

    /**
     * Twenty rounds of looper idling with 10 ms sleeps give background threads time to post their
     * work back.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun waitFor(stepMillis: Long = 10, condition: () -> Boolean) {
        // Makes up to 500 checks, each advancing the looper clock by stepMillis and sleeping 10 ms
        // of real time, so the default gives at least about 5 s before the final assert fails with
        // "timed out".
        repeat(500) { if (condition()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis)); Thread.sleep(10) }
        assertTrue("timed out", condition())
    }
}
