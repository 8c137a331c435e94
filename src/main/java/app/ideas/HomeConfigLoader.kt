package app.ideas

class HomeConfigLoader(private val homeFragment: HomeFragment) {

    suspend fun load() {
        val enabled = homeFragment.appRepository.isAdsEnableAfterFirstMessage()

        homeFragment.adsEnabled = enabled
        // The dialog launcher is built only after the ads flag is stored, because it reads the
        // flag from the fragment.
        val config = yb.b_2(homeFragment.activity, homeFragment.adsEnabled, homeFragment)
        homeFragment.dialogLauncher = config
    }
}
