package app.ideas

import androidx.lifecycle.lifecycleScope
import app.ui.models.LorvaRio
import kotlinx.coroutines.launch

/**
 * Handles clicks on AI friend profiles
 */
class LorvaRioClickHandler(val fragment: LorvaRioFragment) : (LorvaRio) -> Unit {
    
    override fun invoke(value: LorvaRio) {
        // Any value that is not an LorvaRio, null included, throws ClassCastException.
        val aiProfile = value as LorvaRio
        // Set before launching so the ad or openChat path sees the chosen profile.
        fragment.aiProfile = aiProfile
        
        // Log events based on AI profile
        when (aiProfile.id) {
            "ai_friend_linda" -> {
                // Each known id logs its own event; any other id logs none.
                fragment.eventTracker?.logEvent("AI_Friend_Linda", emptyMap())
            }
            "ai_friend_kira" -> {
                fragment.eventTracker?.logEvent("AI_Friend_Kira", emptyMap())
            }
            "ai_friend_adam" -> {
                fragment.eventTracker?.logEvent("AI_Friend_Adam", emptyMap())
            }
        }


        // The coroutine runs in the fragment's lifecycle scope and is cancelled when that
        // lifecycle is destroyed. On the ad branch, openChat is not called here.
        fragment.lifecycleScope.launch {
            if (fragment.appRepository.isAdsEnableAfterFirstMessage()) {
                fragment.adService?.show("ai_friends")
            } else {
                fragment.openChat()
            }
        }
        // Unit satisfies the Any return type of the function interface.
        return Unit
    }
}
