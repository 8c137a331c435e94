package app.ideas

import ads.FeatureDialogLauncher

suspend fun IdeaFragment.loadIdeaConfig() {
    // Stored before the launcher is built, so the field and the launcher see the same setting.
    shouldShowAdOnResume = appRepository.isAdsEnableAfterFirstMessage()
    adService = FeatureDialogLauncher(activity, shouldShowAdOnResume, this)
}
