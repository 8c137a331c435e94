package dialogs

import android.app.Activity
import events.AdEvent
import events.EventSink
import unnamed.SmartIntAdService
import yb.AdLifecycleListener

/**
 * Puts an interstitial (SmartIntAdService, AppLovin MAX) in front of a feature. The sink in controller.listener hears
 * onAdClosed once per request, after the ad closed or when none was shown (no fill, timeout, ads skipped for a paid
 * user), so the screen opens the feature either way. With isNative true the ad is bound and loaded at once (the
 * screens pass their ads flag); the splash screen loads it itself through prepare.
 */
class FeatureDialogLauncher(
    private val activity: Activity?,
    isNative: Boolean,
    eventSink: EventSink?,
) {
    val controller = Controller(eventSink)
    /**
     * Null when there is no activity; show then reports the event straight away.
     */
    private val service: SmartIntAdService? = activity?.let { SmartIntAdService(it, controller) }

    init {
        if (isNative) {
            // Runs after controller and service are set, because property initializers come before
            // this block.
            prepare(null)
        }
    }

    /** Binds the interstitial to the activity and starts loading it. */
    fun prepare(feature: String?) {
        // With no activity there is nothing to bind; show still reports through the controller.
        val act = activity ?: return
        service?.showAd(act)
        service?.destroy()
    }

    /** Shows the interstitial before the given feature of this screen. */
    fun show(feature: String? = null) {
        // An empty string stands for the screen when there is no activity.
        val screen = activity?.javaClass?.simpleName ?: ""
        showInterstitial(feature ?: "", screen, FEATURE_PLACEMENT, SHOW_WAIT_MS)
    }

    /** Loads the next interstitial when the screen comes back. */
    fun resume() {
        prepare(null)
    }

    /** Shows the interstitial, waiting at most timeoutMs for a load still running. */
    fun showInterstitial(feature: String, featureSource: String, placement: String, timeoutMs: Int) {
        val act = activity
        val svc = service
        if (act == null || svc == null) {
            // Reports at once, so the screen still opens the feature when no ad can be shown.
            controller.onEvent(xb.AdEvent(feature, featureSource, placement))
            return
        }
        svc.show(act, feature, featureSource, placement, timeoutMs)
    }

    /** Hands the ad service's result to the screen's sink, if one is still attached. */
    class Controller(var listener: EventSink?) : AdLifecycleListener {
        override fun onEvent(event: xb.AdEvent) {
            listener?.onAdClosed(AdEvent(event.feature, event.featureSource, event.placement))
        }
    }

    private companion object {
        const val FEATURE_PLACEMENT = "Feature_Interstitial"
        /**
         * In milliseconds, passed as timeoutMs: show waits at most 7 seconds for a load.
         */
        const val SHOW_WAIT_MS = 7000
    }
}
