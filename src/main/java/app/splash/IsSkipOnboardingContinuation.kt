/*
 * Runs the onboarding check against the user repository on the IO dispatcher and returns its
 * result.
 */
package app.splash

import app.user.repository.OnboardingCheck
import com.obdarel.screen.splash.SplashViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplashViewModel.isSkipOnboarding(): Boolean =
    withContext(Dispatchers.IO) {
        OnboardingCheck(userRepository).check()
    }
