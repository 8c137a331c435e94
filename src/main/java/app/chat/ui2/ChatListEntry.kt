/*
 * Entries of the chat list: either a titled section header or a wrapped ChatItem.
 */
package app.chat.ui2

import chat.history.ChatItem

sealed interface ChatListEntry {

    class Header(val title: String) : ChatListEntry

    class Chat(val chat: ChatItem) : ChatListEntry
}
