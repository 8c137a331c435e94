package com.obdarel

import android.speech.tts.TextToSpeech
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chat4.TtsFirstUseTask
import app.chat4.updateTtsFirstUseTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.locale.LanguageDetector
import java.util.Locale

/**
 * Speaks one chat message, stopping any current speech and picking a locale from the message's
 * detected language.
 */
class ChatMessageSpeakLambda(private val c: ChatActivity) : (String, Int) -> Unit {
    override fun invoke(content: String, position: Int) {
        c.lifecycleScope.launch {
            // Suspends, without holding this thread, until the first-use flag is read; a null result counts
            // as not first use.
            val isFirstUse = c.viewModel.checkTtsFirstUse()
            if (isFirstUse == true) {
                c.eventTracker.logEvent("TTS_FirstUse", emptyMap())
                val viewModel = c.viewModel
                viewModel.viewModelScope.launch { viewModel.updateTtsFirstUseTask() }
            }
            val viewModel = c.viewModel
            val feature = if (viewModel.isLorvaRio) "ai_friend" else "chat"
            viewModel.analytics.logEvent("TTS_Use", mapOf("feature" to feature))
            if (c.textToSpeech.isSpeaking) {
                c.setSpeakingState(false)
                c.textToSpeech.stop()
            }
            // Set before speaking because its string form is the utterance ID, tying speech
            // callbacks to this message position.
            c.selectedIndex = position
            val text = content
            // Detect the language of the content
            val detectedLanguage = withContext(Dispatchers.Default) { LanguageDetector(text).detectLanguage() }
            // Fallback order: detected language, then device default language, then US English; no
            // detection goes straight to US English.
            if (detectedLanguage != null) {
                val locale: Locale?
                if (Locale.getAvailableLocales().any { it.language == detectedLanguage }) {
                    locale = Locale(detectedLanguage)
                    c.textToSpeech.language = locale
                } else {
                    val defaultLocale = Locale.getDefault()
                    val defaultLanguage = defaultLocale.language
                    if (Locale.getAvailableLocales().any { it.language == defaultLanguage }) {
                        c.textToSpeech.language = Locale.getDefault()
                    } else {
                        c.textToSpeech.language = Locale.US
                    }
                }
            } else {
                c.textToSpeech.language = Locale.US
            }
            c.textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, c.selectedIndex.toString())
        }
    }
}
