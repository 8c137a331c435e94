/*
 * Reads the ad setting into shouldShowAdOnResume, then creates adService with it.
 */
package app.ideas

import dialogs.FeatureDialogLauncher

suspend fun observeTopics(fragment: IdeaFragment) = with(fragment) {
    shouldShowAdOnResume = appRepository.isAdsEnableAfterFirstMessage()
    adService = FeatureDialogLauncher(activity, shouldShowAdOnResume, this)
}
