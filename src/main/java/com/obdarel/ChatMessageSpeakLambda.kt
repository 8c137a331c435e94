/*
 * Speaks a chat message aloud when invoked with its text and list position. Inside the activity's
 * lifecycle scope it logs first-use and use events, stops any speech in progress, stores the
 * position as the selected index, detects the text's language off the main thread, picks a speech
 * language and then speaks with the position as the utterance id.
 */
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

class ChatMessageSpeakLambda(private val activity: ChatActivity) : (String, Int) -> Unit {
    override fun invoke(content: String, position: Int) {
        activity.lifecycleScope.launch {
            // Suspends, without holding this thread, until the first-use flag is read; a null result counts
            // as not first use.
            val isFirstUse = activity.viewModel.checkTtsFirstUse()
            if (isFirstUse == true) {
                activity.eventTracker.logEvent("TTS_FirstUse", emptyMap())
                val viewModel = activity.viewModel
                // The flag update is launched in the view model's scope rather than this activity
                // coroutine, so speaking does not wait for it.
                viewModel.viewModelScope.launch { viewModel.updateTtsFirstUseTask() }
            }
            val viewModel = activity.viewModel
            val feature = if (viewModel.isLorvaRio) "ai_friend" else "chat"
            viewModel.analytics.logEvent("TTS_Use", mapOf("feature" to feature))
            // Any current utterance is stopped and the speaking state reset before the new one
            // starts.
            if (activity.textToSpeech.isSpeaking) {
                activity.setSpeakingState(false)
                activity.textToSpeech.stop()
            }
            activity.selectedIndex = position
            // Detect the language of the content
            val detectedLanguage = withContext(Dispatchers.Default) { LanguageDetector(content).detectLanguage() }
            if (detectedLanguage != null) {
                val locale: Locale?
                if (Locale.getAvailableLocales().any { it.language == detectedLanguage }) {
                    locale = Locale(detectedLanguage)
                    activity.textToSpeech.language = locale
                } else {
                    val defaultLocale = Locale.getDefault()
                    val defaultLanguage = defaultLocale.language
                    if (Locale.getAvailableLocales().any { it.language == defaultLanguage }) {
                        activity.textToSpeech.language = Locale.getDefault()
                    } else {
                        activity.textToSpeech.language = Locale.US
                    }
                }
            } else {
                activity.textToSpeech.language = Locale.US
            }
            // QUEUE_FLUSH drops anything still queued; the utterance id is the selected index as
            // text, so position 3 gives "3".
            activity.textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, activity.selectedIndex.toString())
        }
    }
}
