/*
 * Streams one chat reply over server-sent events and turns it into ChatEvent values sent into the
 * caller's ProducerScope. run logs the request in the background, picks a proxy and builds the
 * POST with the prior history plus the new user text. It then opens the event source and suspends
 * in awaitClose. ChatEventListener holds the growing reply, sends each new state to the producer
 * and closes the producer when the stream closes or fails. That close ends awaitClose, which
 * cancels the event source.
 */
package app.chat3

import android.provider.Settings
import app.chat.Chat
import app.chat.Topic
import app.chat.model.ChatObdaRelRequest
import app.chat.model.ChatMessage
import app.chat.model.ChatRequestBody
import app.chat.model.ChatResponseObdaRelRequest
import app.chat.stream.StreamChunk
import app.proxy.ProxyInfo
import app.remote.RequestInterceptor
import app.chat.model2.ChatEvent
import app.net.Endpoints
import com.google.gson.Gson
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * The constructor values are read only by run: history and content form the request body, while
 * tokens and topic go only into the background request log.
 */
class ChatStreamSender(
    private val repository: ChatRepository,
    private val history: List<ChatMessage>,
    private val content: String,
    private val tokens: Int,
    private val topic: Topic?,
    private val conversationId: String,
) {

    /**
     * Suspends until the producer is closed, either by the listener at the end of the stream or by
     * the collector cancelling; either way the event source is then cancelled.
     */
    suspend fun run(scope: ProducerScope<ChatEvent>) {
        // Runs alongside the stream and swallows every Throwable, so a failure here never reaches
        // the flow or stops the reply.
        scope.launch {
            try {
                // A null topic is logged with an empty theme.
                val topicKey = topic?.stringResId ?: ""
                val deviceId = Settings.Secure.getString(
                    repository.context.contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
                val askReq = ChatObdaRelRequest(
                    tokens = this@ChatStreamSender.tokens,
                    theme = topicKey,
                    userId = deviceId,
                    originalText = this@ChatStreamSender.content,
                    conversationId = this@ChatStreamSender.conversationId,
                )
                repository.chatObdaRelService.sendChatRequest(askReq, userId = askReq.userId!!)
            } catch (_: Throwable) {}
        }

        // The listener is created before the proxy is chosen, so its first startTime is set here
        // rather than at send time.
        val listener = ChatEventListener(scope, repository, conversationId)

        val isLimited = withContext(Dispatchers.IO) {
            repository.subscriptionRepository.isLimited()
        }
        // A limited subscription always uses ProxyInfo.DEFAULT; otherwise the proxy manager
        // chooses one on the main dispatcher.
        val proxy = if (isLimited) {
            ProxyInfo.DEFAULT
        } else {
            withContext(Dispatchers.Main) { repository.proxyManager.selectProxy() }
        }

        // A new list is built so the caller's history is left as it is; the new user message
        // always goes last.
        val fullHistory = mutableListOf<ChatMessage>()
        fullHistory.addAll(history)
        fullHistory.add(ChatMessage("user", content))

        // The reply length is capped at 250 here no matter what tokens holds.
        val chatRequest = ChatRequestBody(messages = fullHistory, stream = true, maxTokens = 250)
        val json = Gson().toJson(chatRequest)
        val body = json.toByteArray().toRequestBody("application/json".toMediaType())
        val builder = Request.Builder().url(Endpoints.resolve(proxy.url))
        // The UserId header is added only when the proxy URL contains that host string.
        if (proxy.url.contains("chat-api.example")) {
            val deviceId = Settings.Secure.getString(
                repository.context.contentResolver,
                Settings.Secure.ANDROID_ID,
            )
            builder.header("UserId", deviceId)
        }
        // addHeader keeps any header with the same name, so a proxy config entry sits beside
        // UserId rather than replacing it.
        proxy.configs.forEach { (k, v) -> builder.addHeader(k, v) }
        val request = builder.post(body).build()

        val configManager = repository.chatConfigManager
        // runBlocking parks the calling thread until the timeout is read; the value is used as
        // seconds for both connect and read timeouts.
        val timeoutSeconds = kotlinx.coroutines.runBlocking {
            configManager.getTimeoutSeconds()
        }
        // A new client is built on each run, and each gets the interceptor and the timeout read
        // above.
        val client = OkHttpClient.Builder()
            .addInterceptor(
                RequestInterceptor(
                    repository.context,
                    repository.subscriptionRepository,
                ),
            )
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()

        // OkHttp begins the request as soon as the event source is made, so listener callbacks can
        // arrive before awaitClose is reached.
        val eventSource = EventSources.createFactory(client).newEventSource(request, listener)

        scope.awaitClose { eventSource.cancel() }
    }

    /**
     * Callbacks arrive on OkHttp threads, which is why the mutable fields are volatile and events
     * go out with trySend instead of a suspending send.
     */
    class ChatEventListener(
        private val producer: ProducerScope<ChatEvent>,
        private val repository: ChatRepository,
        private val conversationId: String,
    ) : EventSourceListener() {
        /**
         * Set when the listener is made and again when onOpen runs, so a failure before the connection
         * opens measures durations from the request.
         */
        @Volatile private var startTime = System.currentTimeMillis()
        /**
         * Holds milliseconds from startTime to the first event, and 0 until an event arrives, so a
         * stream with no chunks reports 0 and "<1s".
         */
        @Volatile private var lastChunkTime = 0L

        /**
         * Holds the reply so far under one id; each chunk replaces it with a copy that has the
         * longer text.
         */
        @Volatile
        private var message = Chat(
            id = UUID.randomUUID().toString(),
            message = "",
            isUser = false,
            updatedAt = Date(),
            isCompleted = false,
        )

        companion object {
            // The branches are checked in order, so shared edges fall to the lower bucket: 3000
            // gives "1-3s" and 6000 gives "3-6s". Anything under 1000, including 0 or negative,
            // gives "<1s".
            fun durationBucket(durationMs: Long): String =
                when {
                    durationMs < 1000 -> "<1s"
                    durationMs in 1000..3000 -> "1-3s"
                    durationMs in 3000..6000 -> "3-6s"
                    durationMs in 6000..10000 -> "6-10s"
                    durationMs in 10000..15000 -> "10-15s"
                    durationMs in 15000..30000 -> "15-30s"
                    else -> ">30s"
                }
        }

        /**
         * Normal end of the stream: it logs timings with success true, then sends the final reply
         * and the answer log.
         */
        override fun onClosed(eventSource: EventSource) {
            super.onClosed(eventSource)
            val now = System.currentTimeMillis()
            val duration = now - startTime
            val pm = repository.proxyManager
            val logParams =
                mapOf(
                    "success" to "true",
                    "proxy" to (pm.currentProxy ?: ProxyInfo.DEFAULT).url,
                    "proxyVersion" to repository.proxyVersion.toString(),
                    "responseWaitDuration" to duration.toString(),
                    "responseWaitDurationGroup" to durationBucket(duration),
                    "response1ChunkWaitDuration" to lastChunkTime.toString(),
                    "response1ChunkWaitDurationGroup" to durationBucket(lastChunkTime),
                )
            repository.analytics.logEvent("Chat_Response", logParams)
            // A success resets the retry budget to the current proxy's retry count, or 0 when no
            // proxy is set.
            pm.retriesLeft = pm.currentProxy?.retry ?: 0
            // The final event repeats the full text with isCompleted set, so collectors can tell
            // it from the partial updates.
            producer.trySend(
                ChatEvent.SendSuccess(
                    message.copy(isCompleted = true),
                ),
            )

            // The producer is closed only after the answer log finishes or fails, so the final
            // event above is sent before the flow ends.
            producer.launch {
                try {
                    val token =
                        repository.tokenManager.count(message.message)
                    val deviceId =
                        Settings.Secure.getString(
                            repository.context.contentResolver,
                            Settings.Secure.ANDROID_ID,
                        )
                    val req =
                        ChatResponseObdaRelRequest(
                            tokens = token,
                            userId = deviceId,
                            originalText = message.message,
                            conversationId = conversationId,
                        )
                    repository.chatObdaRelService.sendChatResponse(req, userId = req.userId!!)
                } catch (_: Throwable) {}
                // Closing after the answer log ends awaitClose in run, so the flow completes.
                producer.close()
            }
        }

        override fun onEvent(
            eventSource: EventSource,
            id: String?,
            type: String?,
            data: String,
        ) {
            super.onEvent(eventSource, id, type, data)
            // Time from opening until the first chunk arrived
            val now = System.currentTimeMillis()
            // Only the first event sets this value. Because onOpen resets startTime, the value is
            // the wait from opening: opened at 10000 with first data at 11200 gives 1200.
            if (lastChunkTime == 0L) lastChunkTime = now - startTime
            try {
                // A chunk that does not parse is dropped by the empty catch, and the reply keeps
                // its earlier text.
                val streamChunkResponse = Gson().fromJson(data, StreamChunk::class.java)
                // A missing choice, delta or content adds an empty string, so the text stays the
                // same but is still sent again.
                message = message.copy(
                    message = message.message + (
                        streamChunkResponse.choices()?.firstOrNull()?.delta()?.content() ?: ""
                        ),
                )
                producer.trySend(ChatEvent.SendSuccess(message))
            } catch (_: Exception) {
            }
        }

        /**
         * Logs timings with success false, spends one retry, emits one error event and ends the
         * flow.
         */
        override fun onFailure(
            eventSource: EventSource,
            t: Throwable?,
            response: Response?,
        ) {
            super.onFailure(eventSource, t, response)
            val now = System.currentTimeMillis()
            val duration = now - startTime
            val pm = repository.proxyManager
            val logParams =
                mapOf(
                    "success" to "false",
                    "proxy" to (pm.currentProxy ?: ProxyInfo.DEFAULT).url,
                    "proxyVersion" to repository.proxyVersion.toString(),
                    "responseWaitDuration" to duration.toString(),
                    "responseWaitDurationGroup" to durationBucket(duration),
                    "response1ChunkWaitDuration" to lastChunkTime.toString(),
                    "response1ChunkWaitDurationGroup" to durationBucket(lastChunkTime),
                )
            repository.analytics.logEvent("Chat_Response", logParams)
            // Each failure lowers the shared budget by one; onClosed sets it again from the proxy.
            pm.retriesLeft -= 1

            // The code is null when the failure came without an HTTP response, for example on a
            // network error.
            val errorCode = response?.code
            val params: Map<String, Any?> = mapOf(
                "code" to errorCode,
            )
            val errorMsg = t?.message ?: ""
            // Only a socket timeout is reported as a retry; every other Throwable, including a
            // null one, becomes SendFailure with an empty message when there is none.
            val event = if (t is java.net.SocketTimeoutException) {
                ChatEvent.SendRetry(errorMsg, params)
            } else {
                ChatEvent.SendFailure(errorMsg, params)
            }
            producer.trySend(event)
            // A failed stream ends here, so the flow completes.
            producer.close()
        }

        /**
         * Sends the still-empty reply so collectors can show it before any text arrives.
         */
        override fun onOpen(
            eventSource: EventSource,
            response: Response,
        ) {
            super.onOpen(eventSource, response)
            startTime = System.currentTimeMillis()
            producer.trySend(ChatEvent.SendSuccess(message))
        }
    }
}
