/*
 * Shows a consent screen with a clickable-link label and an endlessly pulsing start button, and
 * watches the view model's state while the screen is resumed. When that state carries a version
 * whose minimum or latest code is above 10, it logs an event and opens ForceUpdateActivity for a
 * result, as either a required or an optional update. If that screen comes back with RESULT_OK and
 * a true "exit" extra, this activity finishes as well. Event logging runs on the IO dispatcher,
 * apart from navigation.
 */
package com.obdarel

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsLogger
import app.ui.AbTestValues
import app.ui.BaseConsentActivity
import app.ui.ViewClickListener
import com.obdarel.screen.consent.ConsentViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ConsentActivity : BaseConsentActivity() {

    @Inject
    lateinit var eventTracker: AnalyticsLogger

    @Inject
    lateinit var abValues: AbTestValues

    lateinit var consentLabel: TextView
    lateinit var startButton: Button

    internal val viewModel: ConsentViewModel by viewModels()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the force-update screen's required-mode back press sets "exit"; its skip path
        // returns "close", which leaves this screen open.
        if (requestCode == REQUEST_CODE_FORCE_UPDATE
            && resultCode == RESULT_OK
            && data?.getBooleanExtra("exit", false) == true
        ) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)
        try {
            consentLabel = findViewById(R.id.consentLabel)
            startButton = findViewById(R.id.startButton)

            // Without a movement method, links in the label's text would show but not respond to
            // taps.
            consentLabel.movementMethod = LinkMovementMethod.getInstance()

            startButton.setOnClickListener {
                ViewClickListener(this, 0).onClick(it)
            }

            // animate start button
            val scaleAnimator = ValueAnimator.ofFloat(1f, 1.1f)
            scaleAnimator.duration = 1000
            scaleAnimator.repeatCount = ValueAnimator.INFINITE
            scaleAnimator.repeatMode = ValueAnimator.REVERSE
            scaleAnimator.interpolator = AccelerateDecelerateInterpolator()
            scaleAnimator.addUpdateListener { animation ->
                val scaleValue = animation.animatedValue as Float
                startButton.scaleX = scaleValue
                startButton.scaleY = scaleValue
            }
            scaleAnimator.start()
            // The endless animation ends with this screen, so it keeps neither the button nor the
            // screen alive.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = scaleAnimator.cancel()
            })

            // The coroutine is suspended while the screen is not resumed, so a new state cannot
            // start the update screen from the background.
            lifecycleScope.launchWhenResumed {
                viewModel.state.collect { state ->
                    state.version?.let {
                        // Required is checked first: min 12 gives a required update; min 8 with
                        // latest 11 gives an optional one; both at 10 or below do nothing.
                        if (it.minVersionCode > 10) {
                            navigateToForceUpdate(true)
                        } else if (it.latestVersionCode > 10) {
                            navigateToForceUpdate(false)
                        }

                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun navigateToForceUpdate(required: Boolean) {
        // The event is sent on the IO dispatcher, and the activity starts at once without waiting
        // for it, so the two have no fixed order.
        lifecycleScope.launch(Dispatchers.IO) {
            eventTracker.logEvent(
                "ForceUpdateOpen",
                mapOf("isUpdateRequired" to required)
            )
        }

        startActivityForResult(
            Intent(this, ForceUpdateActivity::class.java).apply {
                putExtra(ForceUpdateActivity.EXTRA_REQUIRED, required)
            },
            REQUEST_CODE_FORCE_UPDATE
        )
    }

    companion object {
        /**
         * onActivityResult matches this code to tell the update screen's result apart from other
         * results.
         */
        private const val REQUEST_CODE_FORCE_UPDATE = 5678
    }
}
