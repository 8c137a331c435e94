/*
 * Deletes every stored message of one room through the repository.
 */
package app.chat3

suspend fun clearChats(repository: ChatRepository, roomId: String) {

    repository.clearMessages(roomId)

}
