/*
 * Handles a tap on a chat item's speech control. It logs usage events, stops any speech already
 * playing, detects the message language off the main thread, picks a locale the device offers, and
 * speaks the message. The fragment's textToSpeech, selectedPosition and viewModel are shared with
 * it, and the work runs in the fragment's view lifecycle scope.
 */
package app.translation.ui

import android.speech.tts.TextToSpeech
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.locale.LanguageDetector
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class ChatItemClickListener(val fragment: TranslationFragment) : ChatMessageAdapter.ItemClickListener {
    override fun onTextToSpeechItemClick(itemIndex: Int, message: String) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fun logEvent(eventName: String, eventMap: Map<String, Any?>) {
                fragment.eventTracker.logEvent(eventName, eventMap)
            }

            val viewModel: TranslationViewModel = fragment.viewModel
            if (viewModel.isFirstTtsUse()) {
                logEvent("TTS_FirstUse", emptyMap())
                // The first-use flag is written in the view model's scope, so the write can finish
                // even if the fragment's view is destroyed first.
                viewModel.viewModelScope.launch { viewModel.setFirstTtsUseDone() }
            }
            logEvent("TTS_Use", mapOf("feature" to "translator"))
            if (fragment.textToSpeech.isSpeaking) {
                // The selection flag is cleared before stopping, so the old item is unmarked
                // before the new index is stored below.
                fragment.setSelectedItemFlag(false)
                fragment.textToSpeech.stop()
            }
            fragment.selectedPosition = itemIndex
            // Language detection runs on the IO dispatcher, so it stays off the main thread; a
            // null result falls through to US English.
            val langCode: String? = withContext(Dispatchers.IO) { LanguageDetector(message).detectLanguage() }
            // Prefer the detected language, then the device language, then US English
            val language = if (langCode != null) {
                when {
                    // Matching is by language only, so a detected "fr" matches any installed
                    // French locale, and Locale("fr") carries no country.
                    Locale.getAvailableLocales()
                        .any { it.language == langCode } -> Locale(langCode)

                    Locale.getDefault().language.let { defaultLang ->
                        Locale.getAvailableLocales()
                            .any { it.language == defaultLang }
                    } -> Locale.getDefault()

                    else -> Locale.US
                }
            } else {
                Locale.US
            }
            fragment.textToSpeech.setLanguage(language)
            // QUEUE_FLUSH drops anything still queued. The utterance id is the selected index as
            // text, so the utterance can be tied back to its item.
            fragment.textToSpeech.speak(
                message, TextToSpeech.QUEUE_FLUSH,
                null, fragment.selectedPosition.toString()
            )
        }
    }
}
