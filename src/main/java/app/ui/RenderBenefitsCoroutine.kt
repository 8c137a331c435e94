package app.ui

import com.obdarel.PaywallActivity

suspend fun PaywallActivity.renderBenefits() {
        // Loading is set before scrolling starts, and nothing here clears it.
        viewModel.setLoading(true)
        autoScrollBenefits()
}
