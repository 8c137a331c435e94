/*
 * Sets US English on the activity's TextToSpeech once the engine reports that initialization has
 * finished.
 */
package app.ui

import android.speech.tts.TextToSpeech
import com.obdarel.ChatActivity
import java.util.Locale

internal class TtsInitListener(
    private val activity: ChatActivity,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        // Every status but ERROR sets US English.
        if (status != TextToSpeech.ERROR) {
            activity.textToSpeech.setLanguage(Locale.US)
        }
    }
}
