/*
 * Topic record whose templates default to an empty list and whose iconResource defaults to null.
 */
package app.chat

data class Topic(
    val id: String,
    val stringResId: String,
    val name: String,
    val templates: List<Template> = emptyList(),
    val iconResource: Int? = null
)
