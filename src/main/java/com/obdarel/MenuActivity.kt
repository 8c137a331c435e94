/*
 * Hosts a bottom-navigation screen that swaps four fragments into one frame and recolors the tab
 * icons and labels. onCreate inflates the binding, starts an init job on the shared view model,
 * creates the fragments, shows the home fragment and wires listener objects. Each listener
 * receives this activity, so it can call showFragment and applyTintColors and read the binding and
 * fragment fields. Those lateinit fields must therefore be assigned before any listener fires.
 * onResume launches a subscription check every time the screen returns to the foreground.
 */
package com.obdarel

import app.lorvario.repository.AiFriendsRepository
import app.analytics.AnalyticsLogger
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import app.ui.binding.MenuBinding
import app.ideas.LorvaRioFragment
import app.ideas.HomeFragment
import app.ideas.IdeaFragment
import app.ideas.HistoryFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.menu.coroutine.CheckSubscriptionJob
import app.menu.coroutine.InitializeJob
import app.subscription.SubscriptionChecker
import app.ui.AbTestValues
import app.ui.AiFriendsTabClickListener
import app.ui.AiFriendsVisibilityCoroutine
import ui.BaseActivity
import app.ui.HistoryTabClickListener
import app.ui.HomeTabClickListener
import app.ui.IdeasTabClickListener
import app.ui.MenuInitCoroutine
import app.ui.ViewClickListener

class MenuActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent. A missing extras bundle or key yields false, because
     * null == true is false.
     */
    private val isFirstOnboarding: Boolean by lazy {
        intent.extras?.getBoolean("isFirstOnboarding", false) == true
    } // Flag indicating if it's first launch after Onboarding

    @Inject
    lateinit var subscriptionManager: SubscriptionChecker

    @Inject
    lateinit var abValues: AbTestValues

    @Inject
    lateinit var eventTracker: AnalyticsLogger

    @Inject
    lateinit var aiFriendsRepository: AiFriendsRepository

    /**
     * Assigned at the start of onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MenuBinding

    lateinit var lorvaRioFragment: LorvaRioFragment

    lateinit var ideaFragment: IdeaFragment
    lateinit var homeFragment: HomeFragment
    lateinit var historyFragment: HistoryFragment

    /**
     * Scoped to this activity, so the same instance outlives configuration changes that recreate
     * the activity.
     */
    val viewModel: MenuSharedViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs on viewModelScope, so a rotation does not cancel it. Each new onCreate still
        // launches it again.
        viewModel.viewModelScope.launch {
            InitializeJob(viewModel)()
        }


        // Fresh fragment instances are created on every onCreate, and the tab listeners reuse
        // them.
        homeFragment = HomeFragment()
        ideaFragment = IdeaFragment()
        historyFragment = HistoryFragment()
        lorvaRioFragment = LorvaRioFragment()

        showFragment(homeFragment)

        // launchWhenResumed suspends this block whenever the activity drops below RESUMED and
        // continues it on resume.
        lifecycleScope.launchWhenResumed {
            MenuInitCoroutine(this@MenuActivity).run()
        }

        binding.bottomNavigation.setOnNavigationItemSelectedListener(MenuNavigationListener(this, 2))
        binding.headerButton.setOnClickListener(ViewClickListener(this, 2))

        if (isFirstOnboarding) {
            // Fails early when the A/B values were not injected
            abValues
            subscriptionManager.showPaywall(this, "Onboarding", false)
        }


        // Resolved once and shared by all four tab listeners.
        val defaultColor = ContextCompat.getColor(this, R.color.selected_tab)

        binding.homeTab.setOnClickListener(HomeTabClickListener(this, defaultColor))
        binding.ideasTab.setOnClickListener(IdeasTabClickListener(this, defaultColor))
        binding.historyTab.setOnClickListener(HistoryTabClickListener(this, defaultColor))
        // Launched in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { AiFriendsVisibilityCoroutine(this@MenuActivity)() }
        binding.aiFriendsTab.setOnClickListener(AiFriendsTabClickListener(this, defaultColor))
    }


    /**
     * Sets every tab's icon tint and label color to white in one pass, leaving no tab
     * distinguished.
     */
    fun applyTintColors() {
        val whiteColor = ContextCompat.getColor(this, R.color.white)
        val tintList = ColorStateList.valueOf(whiteColor)

        ImageViewCompat.setImageTintList(binding.homeIcon, tintList)
        binding.homeLabel.setTextColor(whiteColor)

        ImageViewCompat.setImageTintList(binding.ideasIcon, tintList)
        binding.ideasLabel.setTextColor(whiteColor)

        ImageViewCompat.setImageTintList(binding.historyIcon, tintList)
        binding.historyLabel.setTextColor(whiteColor)

        ImageViewCompat.setImageTintList(binding.aiFriendsIcon, tintList)
        binding.aiFriendsLabel.setTextColor(whiteColor)
    }

    /**
     * replace removes whatever fragment currently sits in screenFrame. commit is applied
     * asynchronously and throws if called after the activity state has been saved.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.screenFrame, fragment)
            .commit()
    }


    override fun onResume() {
        super.onResume()

        // Fires on every resume, including the first one right after onCreate.
        viewModel.viewModelScope.launch {
            CheckSubscriptionJob(viewModel)()
        }

    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

}
