/*
 * Sets US English on the fragment's speech engine unless initialization reports ERROR.
 */
package app.translation.ui

import android.speech.tts.TextToSpeech
import java.util.Locale

class TtsInitListener(val fragment: TranslationFragment) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status != TextToSpeech.ERROR) fragment.textToSpeech.setLanguage(Locale.US)
    }
}
