/*
 * Pairs a Chat with a flag telling whether it has been played.
 */
package app.chat

data class SpeechChat(
    val isPlayed: Boolean,
    val chat: Chat
)
