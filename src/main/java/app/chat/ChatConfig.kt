/*
 * Holds config numbers; every field has a default, so ChatConfig() needs no arguments.
 */
package app.chat

data class ChatConfig(
    val configTTL: Int = -1,
    val msgLimitPerDay: Int = 0,
    val maxTokensFree: Int = 0,
    val maxTokensPaid: Int = 0
)
