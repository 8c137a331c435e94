package app.ui

import android.speech.tts.TextToSpeech
import com.obdarel.ChatActivity
import java.util.Locale

internal class TtsInitListener(
    private val m: ChatActivity,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        // -1 is TextToSpeech.ERROR. Every other status sets US English.
        if (status != -1) {
            m.textToSpeech.setLanguage(Locale.US)
        }
    }
}
