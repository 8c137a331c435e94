package app.translation.language

import app.translation.model.Language

data class TranslationLanguageSelection(
    val language: Language,
    val isSelected: Boolean,
    val nameLabel: String,
)
