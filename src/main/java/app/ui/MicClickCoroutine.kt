/*
 * Handles a microphone tap by starting the system speech recognizer or by asking for the
 * RECORD_AUDIO permission. When the permission is granted, it logs first-use and usage analytics
 * through the activity's view model. It then builds a free-form recognition intent with the
 * primary locale language and a prompt, and launches it through the activity's resultLauncher,
 * whose callback receives the result. Without the permission it only sends the request, so
 * recognition starts on a later tap once the permission is granted.
 */
package app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.obdarel.ChatActivity
import com.obdarel.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.cancellation.CancellationException

internal class MicClickCoroutine(
    private val activity: ChatActivity,
) {
    suspend operator fun invoke() {
        // A failure, e.g. ActivityNotFoundException from launch, shows a short error toast;
        // coroutine cancellation goes on to the caller.
        try {
            val context = activity.baseContext
            val hasMicPermission =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED

            if (hasMicPermission) {
                val viewModel = activity.viewModel
                // runBlocking waits for checkSttFirstUse on the current thread before continuing.
                // When it returns true, STT_FirstUse is logged and updateSttFirstUse is launched
                // in viewModelScope, so this call does not wait for that update.
                if (runBlocking { viewModel.checkSttFirstUse() }) {
                    activity.eventTracker.logEvent(
                        "STT_FirstUse",
                        emptyMap(),
                    )
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch {
                        viewModel.updateSttFirstUse()
                    }
                }
                val chatViewModel = activity.viewModel
                // The feature parameter is "ai_friend" when isLorvaRio is true, otherwise "chat".
                val source = if (chatViewModel.isLorvaRio) "ai_friend" else "chat"
                chatViewModel.analytics.logEvent(
                    "STT_Use",
                    mapOf("feature" to source),
                )
                val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                i.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                )
                val viewModelContext = activity.viewModel.context
                // The language comes from the first locale of the view model's context
                // configuration. Any exception yields null, and then EXTRA_LANGUAGE is left off
                // the intent.
                val language =
                    try {
                        viewModelContext
                            .resources
                            .configuration
                            .locales[0]
                            .language
                    } catch (e: Exception) {
                        null
                    }
                if (language != null) {
                    i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                }
                val promptString: String? = activity.getString(R.string.message_something)
                i.putExtra(RecognizerIntent.EXTRA_PROMPT, promptString)
                i.putExtra(RecognizerIntent.EXTRA_ENABLE_LANGUAGE_DETECTION, true)
                i.putExtra(
                    "android.speech.extra.ENABLE_LANGUAGE_SWITCH",
                    "high_precision",
                )
                activity.resultLauncher.launch(i)
            } else {
                // Nothing starts in this branch. After the system dialog, the next tap takes the
                // granted branch.
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(android.Manifest.permission.RECORD_AUDIO),
                    100,
                )
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Any failure while starting speech input is shown as a short error
            Toast.makeText(activity, R.string.message_temporary_error, Toast.LENGTH_SHORT).show()
        }
    }
}
