package ads

import android.app.Activity
import event.AdResultEvent
import hub.AdEventHub
import unnamed.SmartRewardedAdService

/**
 * The rewarded ad offered when a chat or translation hits its message limit (SmartRewardedAdService, AppLovin MAX).
 * The ad is bound and loaded on construction; load() loads a fresh one. onReward runs with handleMessage's action
 * when that show ends, whether an ad played or none was available (the service reports no more than that), until
 * clean() detaches it.
 */
class RewardedAdsHelper(
    private val activity: Activity?,
    private val onReward: (String) -> Unit,
) {
    /**
     * Checked on every reward event, so events that arrive after clean() never reach onReward.
     */
    private var attached = true
    /**
     * Null when there is no activity; then canRequestAd stays 0 and load() and handleMessage() do
     * nothing.
     */
    private val service: SmartRewardedAdService? = activity?.let {
        SmartRewardedAdService(it, AdEventHub { event: AdResultEvent -> if (attached) onReward(event.featureSource) })
    }

    /**
     * Has to follow the service property, because initializers run in order and load() would
     * otherwise see a null service.
     */
    init {
        load()
    }

    /** 1 when an ad is ready to show, else 0. */
    val canRequestAd: Int
        get() = service?.loadState ?: 0

    /** Binds the rewarded ad to the activity and loads it; the chat and the translator call it on rewardedAdsNeedLoad. */
    fun load() {
        val act = activity ?: return
        service?.showAd(act)
        service?.destroy()
    }

    /** Shows the ad for the given message action ("chat_send", "chat_retry"). */
    fun handleMessage(message: String) {
        // Without an activity nothing is shown and onReward never runs.
        val act = activity ?: return
        service?.showAdWithPlacement(act, message)
    }

    /** Stops calling onReward; the screen is going away. */
    fun clean() {
        attached = false
    }
}
