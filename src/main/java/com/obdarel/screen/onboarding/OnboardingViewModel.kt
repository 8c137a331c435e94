package com.obdarel.screen.onboarding

import androidx.lifecycle.ViewModel
import app.user.repository.UserRepository

/**
 * View model for onboarding. It holds the user repository but no screen state.
 */
class OnboardingViewModel(internal val userRepository : UserRepository) : ViewModel() {



}
