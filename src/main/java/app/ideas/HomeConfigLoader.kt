/*
 * Reads whether ads are enabled after the first message and stores it as firstLaunch. It then
 * builds the dialog launcher from that value and keeps it as adService.
 */
package app.ideas

import dialogs.FeatureDialogLauncher

class HomeConfigLoader(private val homeFragment: HomeFragment) {

    suspend fun load() {
        val enabled = homeFragment.appRepository.isAdsEnableAfterFirstMessage()

        homeFragment.firstLaunch = enabled
        val config = FeatureDialogLauncher(homeFragment.activity, homeFragment.firstLaunch, homeFragment)
        homeFragment.adService = config
    }
}
