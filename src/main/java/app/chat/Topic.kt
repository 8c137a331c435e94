package app.chat

/**
 * iconResource may be null and is null when it is omitted.
 */
data class Topic(
    val id: String,
    val stringResId: String,
    val name: String,
    val templates: List<Template>,
    val iconResource: Int? = null
) {
    /** The form ChatRepository's catalogue is written in. */
    constructor(id: String, prompt: String, title: String, icon: Int? = null, templates: List<Template> = emptyList()) :
        this(id, prompt, title, templates, icon)

    /** The form AiFriendsRepository's profile topic is written in. */
    constructor(id: String, apiTag: String, topicLabel: String, instructions: List<Template>) :
        this(id, apiTag, topicLabel, instructions, null)
}
