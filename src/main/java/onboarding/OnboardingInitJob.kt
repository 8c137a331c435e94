package onboarding

import app.user.repository.SkipOnboardingSaver
import com.obdarel.screen.onboarding.OnboardingViewModel

/**
 * Marks onboarding as seen once the screen has read the flag, so later starts go straight to the
 * menu.
 */
suspend fun OnboardingInitJob(viewModel: OnboardingViewModel) {
    // Saving the skip flag is the whole job; the repository comes from the view model.
    SkipOnboardingSaver(viewModel.userRepository).save()
}
