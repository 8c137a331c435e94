package app.translation.ui

/**
 * Event ids of the translate tab's chat rows (MessageAdapter to TranslationFragment) and the input's
 * character limit.
 */
object TranslationConstants {
    /**
     * Values must stay distinct, because MessageAdapter's callers dispatch on these exact ids.
     */
    const val TRANSLATION_ACTION_SPEAK = 0
    const val TRANSLATION_ACTION_COPY = 1
    const val TRANSLATION_ACTION_SHARE = 2
    const val TRANSLATION_ACTION_LIKE = 3
    const val TRANSLATION_ACTION_REPLY = 4
    const val TRANSLATION_ACTION_RETRY = 5

    /** Longest input the send button accepts. */
    const val TRANSLATION_CHAT_LIMIT = 500
}
