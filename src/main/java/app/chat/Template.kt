/*
 * Named prompt record, held in a list by each Topic.
 */
package app.chat

data class Template(
    val id: String,
    val name: String,
    val prompt: String
)
