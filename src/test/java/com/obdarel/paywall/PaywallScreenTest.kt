/*
 * Opens PaywallActivity with the intent built by open, optionally offering two subscription tiers
 * through Apphud.testPaywalls, and checks the screen's views, view-model state, toasts and started
 * activities. unpaid() clears both the offered paywalls and the paid flag after every test. One
 * test leaves the paywall and checks that a paid user in ChatActivity sends past the message and
 * token limits. waitFor polls a condition while advancing the main looper; settle just advances it
 * for a fixed time.
 */
package com.obdarel.paywall

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat3.LastDateSaver
import app.ui.AppComponent
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.obdarel.ChatActivity
import com.obdarel.ObdaRelApplication
import com.obdarel.PaywallActivity
import com.obdarel.R
import com.obdarel.SplashActivity
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The paywall screen as SubscriptionChecker.showPaywall opens it, with the Apphud stand-in unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaywallScreenTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()

    @After
    fun unpaid() {
        // Cleared after every test so a test that offers tiers does not leak them into the next
        // one.
        Apphud.testPaywalls = emptyList()
        Apphud.testActiveSubscription = false
    }

    @Test
    fun opensWithItsBenefitCarouselAndWithoutTiersStaysUsable() {
        val paywall = open()
        // The benefit carousel always holds 6 items. When no tiers are offered, only sectionTwo
        // shows and the action button stays disabled.
        assertEquals(6, paywall.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertTrue(paywall.viewModel.uiState.value.autoScrollIsRunning)
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.sectionTwo).visibility)
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.sectionOne).visibility)
        assertFalse(paywall.findViewById<View>(R.id.actionButton).isEnabled)
        assertFalse(paywall.isFinishing)
    }

    // A phone's height: Robolectric's default 470dp screen leaves the plan list inside the scroll view room for one row.
    @Test @Config(qualifiers = "w360dp-h800dp")
    fun suppliedTiersShowAndOneCanBeSelected() {
        val paywall = open(withTiers = true)
        val tiers = paywall.findViewById<RecyclerView>(R.id.secondRecyclerView)
        // The tier rows are laid out asynchronously, so the test waits for both rows before
        // clicking.
        waitFor { tiers.childCount == 2 }
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.sectionOne).visibility)
        tiers.getChildAt(1).performClick(); settle()
        // Clicking the second row selects the annual tier alone and enables the action button.
        assertEquals(listOf(false, true), paywall.viewModel.uiState.value.tiers.map { it.isSelected })
        assertTrue(paywall.findViewById<View>(R.id.actionButton).isEnabled)
    }

    @Test
    fun continueIsRefusedByTheStandInShowsTheErrorAndStaysUnpaid() {
        val paywall = open(withTiers = true)
        paywall.findViewById<View>(R.id.actionButton).performClick(); settle()
        assertEquals("Subscription failed", ShadowToast.getTextOfLatestToast())
        assertFalse(app.subscriptionManager.isSubscribed())
        // A refused purchase leaves the user both unsubscribed and limited, and the screen stays
        // open.
        assertTrue(runBlocking { app.subscriptionManager.subscriptionRepo.isLimited() })
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun restoreFindsNoSubscription() {
        val paywall = open()
        // The footer triggers restore, which with no active subscription shows a toast and reports
        // no purchase success.
        paywall.findViewById<View>(R.id.footerLayout).performClick(); settle()
        assertEquals("No subscription found", ShadowToast.getTextOfLatestToast())
        assertFalse(paywall.viewModel.uiState.value.isPurchaseSuccess)
    }

    @Test
    fun closeAfterAFirstLaunchPaywallReturnsToSplash() {
        val paywall = open(firstLaunch = true)
        paywall.onBackPressedDispatcher.onBackPressed(); settle()
        val splash = shadowOf(paywall).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        // A first-launch paywall closes back to the splash screen, which is told to skip its
        // version check.
        assertTrue(splash.getBooleanExtra("skipVersionCheck", false))
        assertTrue(paywall.isFinishing)
    }

    // The other paid checks (history delete, pro badge, ads, translator limits) have their tests in their areas.
    @Test
    fun aPaidUserChatsPastTheMessageAndTokenLimits() {
        val repository = (app.generatedComponent() as AppComponent).chatRepositoryProvider.get()
        // Today's date is saved along with a remaining message limit of 0, so the chat is already
        // at its limit unless the user has paid.
        runBlocking { LastDateSaver(repository, LocalDate.now()).save(); repository.saveRemainingMessageLimit(0) }
        Apphud.testActiveSubscription = true
        val intent = Intent(app, ChatActivity::class.java).putExtra("roomId", "room-paid").putExtra("topicId", "fun")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        waitFor { !chat.viewModel.chatState.value.isLoading && chat.viewModel.room != null }
        chat.chatInput.setText("word ".repeat(300))
        // 300 words are typed so the token count rises above 250 before sending.
        waitFor { chat.viewModel.chatState.value.tokenCount > 250 }
        chat.findViewById<View>(R.id.btn_send).performClick()
        waitFor { chat.viewModel.chatState.value.chats.any { !it.isUser && it.isCompleted } }
        assertFalse(chat.findViewById<View>(R.id.limitContainer).visibility == View.VISIBLE)
        // After the reply completes, neither the limit banner nor the watch-ad dialog has
        // appeared.
        assertEquals(null, chat.supportFragmentManager.findFragmentByTag("watch_ad_dialog"))
    }

    // The intent SubscriptionChecker.showPaywall starts.
    private fun open(withTiers: Boolean = false, firstLaunch: Boolean = false): PaywallActivity {
        // Two tiers are offered, with weekly named as the selected product. Each price is in
        // micros matching its formatted text (4_990_000 / 1_000_000 = 4.99), and each period is in
        // ISO 8601 form: P1W is one week, P1Y one year.
        if (withTiers) Apphud.testPaywalls = listOf(
            ApphudPaywall(
                mapOf("minVersion" to 1, "maxVersion" to 0, "selectedProduct" to "weekly"),
                listOf(product("weekly", PricingPhase(4_990_000, "P1W", "$4.99", "USD")),
                    product("annual", PricingPhase(39_990_000, "P1Y", "$39.99", "USD")))
            )
        )
        // The activity is addressed by class name, and firstLaunch decides where closing the
        // paywall leads.
        val intent = Intent().setClassName(app, "com.obdarel.PaywallActivity").putExtra("firstLaunch", firstLaunch)
        return Robolectric.buildActivity(PaywallActivity::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Builds a product with the id "pro.<name>" and a single offer with the token "token-<name>"
     * and one pricing phase, so "weekly" gives "pro.weekly" and "token-weekly".
     */
    private fun product(name: String, phase: PricingPhase) = ApphudProduct(
        "pro.$name", name, ProductDetails(listOf(SubscriptionOfferDetails(name, "token-$name", PricingPhases(listOf(phase)))))
    )

    private fun waitFor(condition: () -> Boolean) {
        // Up to 500 rounds, each advancing the looper 10 ms and sleeping 10 ms; the final assert
        // reports "timed out".
        repeat(500) { if (condition()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertTrue("timed out", condition())
    }

    private fun settle() {
        repeat(10) {
            // The 10 rounds advance the looper by 2 s in total, enough for the screen's delayed
            // work, with only about 100 ms of real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }
}
