package app.translation.language

/**
 * selectedLanguageCode may be omitted; it then defaults to null.
 */
data class TranslationLanguageState(
    val isLoading: Boolean,
    val languageList: List<HistoryItem>,
    val selectedLanguageCode : String? = null
)
