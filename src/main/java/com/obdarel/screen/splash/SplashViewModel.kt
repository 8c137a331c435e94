package com.obdarel.screen.splash

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsLogger
import app.repository.AppRepository
import app.splash.SplashState
import app.user.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SplashViewModel(
    private val appRepository: AppRepository,
    private val userRepository: UserRepository,
    private val consentRepository: AnalyticsLogger
) : ViewModel() {

    private val uiState = MutableStateFlow(SplashState())
    val state: StateFlow<SplashState> = uiState.asStateFlow()

    fun onSplashFinished() {
        // Builds a fresh SplashState instead of copying the current one, so every field except
        // isFinished goes back to its default.
        uiState.update {
            SplashState(isFinished = true)
        }
    }

}
