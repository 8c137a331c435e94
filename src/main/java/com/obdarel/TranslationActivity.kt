/*
 * Hosts the translation screen: a toolbar with an up arrow, a ViewPager whose tabs are linked to a
 * TabLayout, and a clickable footer. Injected fields supply user data, analytics and subscription
 * checks, and the view model is scoped to this activity. The binding and reviewManager are
 * lateinit and are set only in onCreate, so nothing may read them before that runs. Toolbar up
 * launches a chat-clearing task and finishes, and every resume rechecks the subscription.
 */
package com.obdarel

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obdarel.screen.translation.TranslationViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.ui.binding.TabPagerBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.user.repository.UserRepository
import app.subscription.SubscriptionChecker
import tablayout.CustomTabConfigProvider
import app.translation.CheckSubscriptionTask
import app.translation.ClearChatsTask
import app.ui.ScreenClickListener
import app.ui.TabPagerAdapter
import app.ui.TranslationBackCallback
import app.ui.TranslationBaseActivity
import app.ui.TranslationInitJob

class TranslationActivity : TranslationBaseActivity() {

    /**
     * Injection fills these lateinit fields; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var eventTracker: AnalyticsLogger

    @Inject
    lateinit var subscriptionManager: SubscriptionChecker

    lateinit var binding: TabPagerBinding
    /**
     * The viewModels delegate creates this on first access and keeps it across configuration
     * changes.
     */
    internal val viewModel by viewModels<TranslationViewModel>()

    lateinit var reviewManager: ReviewManager

    companion object {
        const val DEFAULT_TAB = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.arrow_back6)
        }
        val tabPagerAdapter = TabPagerAdapter(this)
        binding.viewPager.adapter = tabPagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager, CustomTabConfigProvider(this)).attach()
        // 监听手机返回键(系统)
        val backCallback = TranslationBackCallback(this)
        // Passing this activity as lifecycle owner keeps the callback active only while the
        // activity is at least started.
        onBackPressedDispatcher.addCallback(this, backCallback)
        // 初始化
        lifecycleScope.launchWhenResumed { TranslationInitJob() }
        reviewManager = ReviewManagerFactory.create(this)
        binding.footerLayout.setOnClickListener(ScreenClickListener(this, 3))
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home; true marks it handled, and other items go to
        // the base class.
        return if (item.itemId == android.R.id.home) {
            // finish() runs right after the launch and does not wait for the clearing task.
            viewModel.viewModelScope.launch { ClearChatsTask(viewModel)() }.let {
                finish()
            }
            true
        } else super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the subscription state is refreshed each time the screen
        // returns to the front.
        viewModel.viewModelScope.launch { CheckSubscriptionTask(viewModel)() }
    }

}
