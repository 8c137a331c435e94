/*
 * Splash screen state holder; its only action switches the state to ready.
 */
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
    internal val appRepository: AppRepository,
    internal val userRepository: UserRepository,
    internal val analyticsLogger: AnalyticsLogger
) : ViewModel() {

    private val uiState = MutableStateFlow(SplashState())
    /**
     * Exposes the MutableStateFlow itself, so anyone holding the view model can also write it.
     */
    val state = uiState

    fun onSplashFinished() {
        // Replaces the whole state with a new SplashState instead of copying it, so any other
        // fields return to their defaults.
        uiState.update {
            SplashState(isReady = true)
        }
    }

}
