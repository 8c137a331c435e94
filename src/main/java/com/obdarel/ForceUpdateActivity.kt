/*
 * Shows an update prompt in one of two modes, chosen by a boolean extra on the launching intent.
 * The optional mode shows a skip control and a softer message, and the required mode shows a
 * firmer one. The update button logs an event, then opens the store listing for this app's
 * package, falling back to a web URL. Leaving sets a result for the caller: skipping, or back in
 * optional mode, returns "close". Back in required mode returns "exit" only when back is enabled,
 * and otherwise does nothing.
 */
package com.obdarel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsLogger
import app.ui.BaseForceUpdateActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ForceUpdateActivity : BaseForceUpdateActivity() {

    @Inject
    lateinit var eventTracker: AnalyticsLogger

    lateinit var skipContainer: LinearLayout
    lateinit var descriptionLabel: TextView
    lateinit var updateButton: Button

    /**
     * It is read once from the launch intent, and a missing extras bundle or a missing key both
     * give false, so the default is the optional mode.
     */
    private val isRequired by lazy {
        intent.extras?.getBoolean(EXTRA_REQUIRED) ?: DEFAULT_REQUIRED
    }

    /**
     * It defaults to true whether the bundle or the key is absent.
     */
    private val isBackEnable by lazy {
        intent.extras?.getBoolean(EXTRA_ON_BACK_ENABLED, true) ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)

        skipContainer = findViewById(R.id.skipContainer)
        descriptionLabel = findViewById(R.id.descriptionLabel)
        updateButton = findViewById(R.id.updateButton)

        if (!isRequired) {
            skipContainer.visibility = View.VISIBLE
            descriptionLabel.text =
                "A new app version is available.\n" +
                        "To use all the available functionality of the application, " +
                        "you need to update the application to the latest version. " +
                        "To update, click the \"Update\" button."
        } else {
            descriptionLabel.text =
                "To continue using the application, " +
                        "you need to update app to the latest version. " +
                        "To update, click the \"Update\" button"
        }

        // The listener is set in both modes, but it can only be tapped when the container is
        // visible.
        skipContainer.setOnClickListener {
            optionalExit()
        }

        updateButton.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                eventTracker.logEvent(
                    "ForceUpdateUpdateTapped",
                    mapOf("isUpdateRequired" to isRequired)
                )
            }
            val appPackageName = packageName
            // The market URI needs a store app to handle it; with none, ActivityNotFoundException
            // switches to the web listing.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }

    /**
     * super is never called, so in required mode with back disabled the press is ignored and the
     * screen stays open.
     */
    override fun onBackPressed() {
        if (isRequired) {
            if (isBackEnable) {
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra("exit", true)
                    }
                )
                finish()
            }
        } else {
            optionalExit()
        }
    }

    /**
     * The result carries "close" rather than "exit", so ConsentActivity does not finish after an
     * optional update is declined.
     */
    fun optionalExit() {
        lifecycleScope.launch(Dispatchers.IO) {
            eventTracker.logEvent("OptionalUpdateDeclined", emptyMap())
        }

        setResult(
            RESULT_OK,
            Intent().apply {
                putExtra("close", true)
            }
        )
        finish()
    }

    companion object {
        /**
         * ConsentActivity uses this key when it starts the screen, so the two must match.
         */
        const val EXTRA_REQUIRED = "isUpdateRequired"
        const val EXTRA_ON_BACK_ENABLED = "isBackEnabled"

        private const val DEFAULT_REQUIRED = false
    }
}
