/*
 * Names the reply actions: none, stop and regenerate.
 */
package app.chat4

enum class ReplyAction {
    None, Stop, Regenerate,
}
