package com.obdarel.screen.translation

import app.translation.TranslationEntitySelection

// ---------------- Events ----------------
sealed interface TranslationEvent {
    class TextChanged(val text: String) : TranslationEvent
    /**
     * Carries the whole selection object, not just a language code.
     */
    class LanguageChanged(val language: TranslationEntitySelection) : TranslationEvent
}
