/*
 * Tests the ChatEvent flow that ChatRepository.sendMessage returns, using the repository from the
 * application's own AppComponent and the chat replies served by StandInServer. Every test goes
 * through send, then collects events inside a 20-second withTimeout. The tests cover a reply that
 * grows word by word, a collector that lags the whole stream, a server error, completion of the
 * flow, and a request timeout. StandInServer.failNextChat, StandInServer.delayNextChat and the
 * request-timeout setting are each called just before the send they are meant to affect.
 */
package com.obdarel.chatdata

import androidx.test.core.app.ApplicationProvider
import app.chat.model.ChatMessage
import app.chat.model2.ChatEvent
import app.chat3.ChatRepository
import app.ui.AppComponent
import com.obdarel.ObdaRelApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** ChatRepository.sendMessage as the app's DI builds it, against the stand-in server's chat stream. */
@RunWith(RobolectricTestRunner::class)
class ChatStreamTest {
    /**
     * The cast throws ClassCastException if the application's generated component is not an
     * AppComponent, so every test fails at construction.
     */
    private val component = ApplicationProvider.getApplicationContext<ObdaRelApplication>().generatedComponent() as AppComponent
    private val repository: ChatRepository = component.chatRepositoryProvider.get()

    /**
     * send is not a suspend function, so categories and templates are read as plain collections.
     * first() throws NoSuchElementException if either is empty. The history holds one system
     * message made from the first template's prompt, and the trailing 10 is passed through
     * unchanged.
     */
    private fun send(text: String): Flow<ChatEvent> {
        val topic = repository.categories.first()
        return repository.sendMessage(topic, "conversation-1", text, listOf(ChatMessage("system", topic.templates.first().prompt)), 10)
    }

    @Test
    fun replyGrowsChunkByChunkThenCompletes() = runBlocking {
        val events = withTimeout(20_000) {
            // emit runs before the condition is checked, so the completing SendSuccess is kept as
            // the last element. Collection then stops there, and toList returns. If no completed
            // reply arrives within 20 s, withTimeout throws.
            send("Hello there friend").transformWhile { emit(it); !(it is ChatEvent.SendSuccess && it.chat.isCompleted) }.toList()
        }

        // Every event is cast to SendSuccess, so a failure or retry event here fails the test with
        // ClassCastException. distinct() folds repeated emissions of the same text.
        val texts = events.map { (it as ChatEvent.SendSuccess).chat.message }
        // the empty placeholder on open, one step per streamed word, the completed reply on close
        assertEquals(listOf("", "Echo: ", "Echo: Hello ", "Echo: Hello there ", "Echo: Hello there friend"), texts.distinct())
        val last = (events.last() as ChatEvent.SendSuccess).chat
        assertTrue(last.isCompleted && !last.isUser)
        // Only the final event may be completed. Any earlier completed event would mean the reply
        // closed early.
        assertTrue(events.dropLast(1).none { (it as ChatEvent.SendSuccess).chat.isCompleted })
    }

    // The listener's trySend does not wait: a collector that falls behind the whole stream must still get its end.
    @Test
    fun aCollectorBehindTheWholeStreamStillGetsEveryStepAndTheEnd() = runBlocking {
        val events = withTimeout(20_000) {
            // The 1-second delay hits only the empty-message placeholder, which is the first
            // event. The server therefore sends all 200 words while the collector is still
            // suspended, and every step must still come through afterwards.
            send("word ".repeat(200).trim())
                .transformWhile { if (it.chat().message.isEmpty()) delay(1_000); emit(it); !it.chat().isCompleted }.toList()
        }

        // 202 = one empty placeholder + "Echo: " + one step for each of the 200 words. The
        // three-word test follows the same pattern: 1 + 1 + 3 = 5.
        assertEquals(202, events.map { it.chat().message }.distinct().size)
        assertEquals("Echo: " + "word ".repeat(200).trim(), events.last().chat().message)
    }

    /**
     * This helper casts without checking, so it may be used only where every event is expected to
     * be a SendSuccess.
     */
    private fun ChatEvent.chat() = (this as ChatEvent.SendSuccess).chat

    @Test
    fun serverErrorGivesTheFailureEvent() = runBlocking {
        StandInServer.failNextChat(500)
        // The flow's first event that is not a success is taken, and any placeholder emitted
        // before the failure is skipped.
        val event = withTimeout(20_000) { send("Hello").first { it !is ChatEvent.SendSuccess } }

        // The failure carries an empty first argument and the HTTP status under "code".
        assertEquals(ChatEvent.SendFailure("", mapOf("code" to 500)), event)
    }

    @Test
    fun theFlowEndsAfterTheCompletedReplyAndAfterAFailure() = runBlocking {
        // toList returns only if the flow completes, so reaching last() at all proves the flow
        // ended after the completed reply.
        val reply = withTimeout(20_000) { send("Hello").toList() }.last()
        assertTrue(reply is ChatEvent.SendSuccess && reply.chat.isCompleted)
        StandInServer.failNextChat(500)
        // The same completion check after a 500: the failure must be the final event, and the flow
        // must end there.
        assertTrue(withTimeout(20_000) { send("Hello").toList() }.last() is ChatEvent.SendFailure)
    }

    @Test
    fun timeoutGivesTheRetryEvent() = runBlocking {
        // The request timeout is set to 1 and the next reply is delayed by 3_000, so the request
        // is expected to give up before the server answers. The first non-success event must then
        // be SendRetry rather than SendFailure.
        component.chatConfigManagerProvider.get().setRequestTimeout(1)
        StandInServer.delayNextChat(3_000)
        val event = withTimeout(20_000) { send("Hello").first { it !is ChatEvent.SendSuccess } }

        assertTrue(event is ChatEvent.SendRetry)
    }
}
