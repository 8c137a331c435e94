/*
 * Connects text-to-speech progress to the fragment's selected item. A started utterance sets the
 * item's flag and a finished one clears it, but only when the utterance id is the fragment's
 * selectedPosition written as a string.
 */
package app.translation.ui

import android.speech.tts.UtteranceProgressListener

class TtsProgressListener(
    private val fragment: TranslationFragment,
) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {
        val pos = fragment.selectedPosition
        // For example, selectedPosition 3 matches only utterance id "3"; a null id never matches.
        if (utteranceId == pos.toString()) {
            fragment.setSelectedItemFlag(true)
        }
    }

    override fun onDone(utteranceId: String?) {
        val pos = fragment.selectedPosition
        if (utteranceId == pos.toString()) {
            fragment.setSelectedItemFlag(false)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
    }
}
