package app.translation.language

/**
 * Defaults describe the state before any load: not loading and no languages.
 */
data class TranslationLanguageState(
    val isLoading: Boolean = false,
    val languageList: List<TranslationLanguageSelection> = emptyList(),
    val selectedLanguageCode: String = "",
)
