/*
 * Runs the application's own subscription manager, its repository and paywall view models under
 * Robolectric, and switches Apphud's test flags to make the user paid or to supply paywalls. The
 * flags are static, so the @After method clears both and every test begins unpaid with no
 * paywalls. View-model work finishes on the main looper or in the background, so settle pumps the
 * looper until a condition holds and fails after about two seconds.
 */
package com.obdarel.paywall

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.obdarel.ObdaRelApplication
import com.obdarel.PaywallSelectTierReference
import com.obdarel.screen.paywall.PaywallViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paywall.restore
import subscription.repository.SubscriptionRepository

/**
 * The app's subscription check and the paywall's data through the application's own singletons, with the Apphud
 * stand-in unpaid unless a test sets it.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()
    /**
     * Taken from the application rather than built anew, so the checks read the same state the
     * view models below are given.
     */
    private val checker = app.subscriptionManager
    private val repository: SubscriptionRepository = checker.subscriptionRepo

    @After
    fun unpaid() {
        Apphud.testActiveSubscription = false
        Apphud.testPaywalls = emptyList()
    }

    @Test
    fun paidChecksReadUnpaidUntilTheStandInIsSetPaid() {
        assertFalse(checker.isSubscribed())
        assertFalse(runBlocking { checker.isProUser() })
        assertTrue(runBlocking { repository.isLimited() })

        // Setting the flag flips both checks at once, before any restore has run.
        Apphud.testActiveSubscription = true
        assertTrue(checker.isSubscribed())
        assertTrue(runBlocking { checker.isProUser() })
        // the stored flag follows once a restore finds the subscription
        val viewModel = PaywallViewModel(checker, app.eventTracker)
        restore(viewModel, app)
        // Pumps until isLimited turns false, so the asserts below run after the restore has stored
        // its result.
        settle { !runBlocking { repository.isLimited() } }
        assertEquals("Subscription restored", viewModel.uiState.value.message)
        assertTrue(viewModel.uiState.value.isPurchaseSuccess)
    }

    @Test
    fun restoreFindsNoSubscription() {
        val viewModel = PaywallViewModel(checker, app.eventTracker)
        // With the flag still false, the result is asserted straight after restore without
        // settling, and the limited state stays as it was.
        restore(viewModel, app)

        assertEquals("No subscription found", viewModel.uiState.value.message)
        assertFalse(viewModel.uiState.value.isPurchaseSuccess)
        assertTrue(runBlocking { repository.isLimited() })
    }

    @Test
    fun paywallShowsTheSuppliedTiersOrNone() {
        val none = PaywallViewModel(checker, app.eventTracker)
        // With no paywalls the view model still finishes loading, showing three benefits and no
        // tiers.
        settle { !none.uiState.value.isLoading }
        assertEquals(3, none.uiState.value.benefits.size)
        assertTrue(none.uiState.value.tiers.isEmpty())

        // Weekly has a zero-priced P3D phase followed by a $4.99 weekly phase, and annual has one
        // yearly phase; the map marks annual as popular and weekly as selected.
        Apphud.testPaywalls = listOf(
            ApphudPaywall(
                mapOf("minVersion" to 1, "maxVersion" to 0, "popularProduct" to "annual", "selectedProduct" to "weekly"),
                listOf(product("weekly", PricingPhase(0, "P3D", "Free", "USD"), PricingPhase(4_990_000, "P1W", "$4.99", "USD")),
                    product("annual", PricingPhase(39_990_000, "P1Y", "$39.99", "USD")))
            )
        )
        val viewModel = PaywallViewModel(checker, app.eventTracker)
        settle { viewModel.uiState.value.tiers.size == 2 }
        val (weekly, annual) = viewModel.uiState.value.tiers
        // The trial period comes from the free phase and the price from the paid one.
        assertEquals(listOf("P3D", "$4.99", true), listOf(weekly.tier.trialPeriod, weekly.tier.priceFormatted, weekly.isSelected))
        assertTrue(annual.tier.isPopular)
        assertEquals(listOf("weekly", "annual"), checker.paywallProducts.map { it.name })

        // Choosing annual moves the selection rather than adding to it.
        PaywallSelectTierReference(viewModel)(annual.tier)
        assertEquals(listOf(false, true), viewModel.uiState.value.tiers.map { it.isSelected })
    }

    /**
     * For example, product("annual", phase) gives the id pro.annual, the name annual and one
     * offer, annual, with token token-annual holding that phase.
     */
    private fun product(name: String, vararg phases: PricingPhase) = ApphudProduct(
        "pro.$name", name,
        ProductDetails(listOf(SubscriptionOfferDetails(name, "token-$name", PricingPhases(phases.toList()))))
    )

    /**
     * Each round idles the main looper, then checks done, then sleeps 20 ms of real time so
     * background threads can progress.
     */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("not settled")
    }
}
