/*
 * Declares Retrofit suspend endpoints for a chat service; every call sends the caller's id in a
 * UserId header, and both POST calls send a body and return an untyped result.
 */
package app.chat2

import app.chat.model.ChatObdaRelRequest
import app.chat.model.ChatResponseObdaRelRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ChatApi {
    /**
     * Has no declared return value, so callers only learn whether the call completed or threw.
     */
    @GET("start")
    suspend fun startChat(@Header("UserId") userId: String)

    @POST("chat_request")
    suspend fun sendChatRequest(
        @Body request: ChatObdaRelRequest,
        @Header("UserId") userId: String
    ): Any

    @POST("chat_response")
    suspend fun sendChatResponse(
        @Body request: ChatResponseObdaRelRequest,
        @Header("UserId") userId: String
    ): Any
}
