package app.translation.language

/**
 * Defaults describe the state before any load: not loading and no languages.
 * selectedLanguageCode may be omitted; it then defaults to null.
 */
data class TranslationLanguageState(
    val isLoading: Boolean = false,
    val languageList: List<TranslationLanguageSelection> = emptyList(),
    val selectedLanguageCode : String? = null
)
