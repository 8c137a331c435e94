/*
 * Runs a multi-page onboarding screen built from one layout. onCreate looks up the text,
 * indicator, skip, button and three background views. It then hands this activity to two click
 * listeners, which share currentPage, showSkipButton and those views. Alongside this, a coroutine
 * checks onboarding state on the IO dispatcher and then starts work on the view model's scope.
 */
package com.obdarel

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obdarel.screen.onboarding.OnboardingViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboarding.OnboardingInitJob
import app.ui.ScreenClickListener
import ui.BaseOnboardingActivity
import app.ui.ClickActionHandler
import app.user.repository.OnboardingCheck

@AndroidEntryPoint
class OnboardingActivity : BaseOnboardingActivity() {

    lateinit var titleLabel: TextView
    lateinit var descriptionLabel: TextView

    lateinit var indicatorView: ImageView
    lateinit var skipContainer: LinearLayout
    lateinit var onboardingButton: RelativeLayout

    lateinit var bg1Layout: ConstraintLayout
    lateinit var bg2Layout: ConstraintLayout
    lateinit var bg3Layout: ConstraintLayout

    val viewModel by viewModels<OnboardingViewModel>()

    /**
     * Mutable page position read and changed through the listeners that receive this activity.
     */
    var currentPage = DEFAULT_PAGE_INDEX
    /**
     * Stays false until the coroutine below finishes, so a tap before then sees false.
     */
    var showSkipButton = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        lifecycleScope.launch {
            // withContext keeps the check off the main thread, then resumes on main to assign the
            // field. A check result of true gives false.
            showSkipButton = !withContext(Dispatchers.IO) { OnboardingCheck(viewModel.userRepository).check() }
            viewModel.viewModelScope.launch {
                OnboardingInitJob(viewModel)
            }
        }

        // The launch above runs immediately only until withContext suspends, so these lookups
        // happen while the check may still be running.
        skipContainer = findViewById(R.id.skipContainer)
        onboardingButton = findViewById(R.id.nextButton)
        indicatorView = findViewById(R.id.ivIndicator)
        descriptionLabel = findViewById(R.id.onboardingDescLabel)
        titleLabel = findViewById(R.id.onboardingTitleLabel)
        bg1Layout = findViewById(R.id.bg_1)
        bg2Layout = findViewById(R.id.bg_2)
        bg3Layout = findViewById(R.id.bg_3)

        skipContainer.setOnClickListener(ScreenClickListener(this, 2))
        onboardingButton.setOnClickListener(ClickActionHandler(this, 2))



    }

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }
}
