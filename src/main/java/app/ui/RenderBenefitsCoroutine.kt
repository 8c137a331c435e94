package app.ui

import com.obdarel.PaywallActivity

suspend fun PaywallActivity.renderBenefits() {
        // autoScrollIsRunning is set before scrolling starts, and nothing here clears it.
        viewModel.setAutoScrollRunning(true)
        autoScrollBenefits()
}
