/*
 * Drives the launch activities one at a time under Robolectric: each test builds an activity,
 * pumps the main looper, and reads the intent it started from its shadow. Nothing follows a
 * started intent automatically, so a test that goes on builds the next activity from that intent
 * itself. Saved flags, written through the app component's repositories, switch the trampoline and
 * splash to their later-run routes.
 */
package com.obdarel.startup

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ui.AppComponent
import app.user.repository.SkipOnboardingSaver
import com.obdarel.ConsentActivity
import com.obdarel.MenuActivity
import com.obdarel.ObdaRelApplication
import com.obdarel.OnboardingActivity
import com.obdarel.PaywallActivity
import com.obdarel.R
import com.obdarel.SplashActivity
import com.obdarel.TrampolineActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start flow from the launcher: consent, splash, onboarding, the first-run paywall and the menu. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * The component's repository providers let tests write the same saved flags the screens read.
     */
    private val component = ApplicationProvider.getApplicationContext<ObdaRelApplication>().generatedComponent() as AppComponent

    @Test
    fun trampolineOpensConsentUntilItIsGivenThenSplashAndFinishes() {
        val first = start(TrampolineActivity::class.java)
        // With nothing saved, the trampoline sends the user to consent and finishes itself.
        assertEquals(ConsentActivity::class.java.name, next(first).component!!.className)
        assertTrue(first.isFinishing)

        runBlocking { component.appRepositoryProvider.get().saveSkipConsent() }
        val again = start(TrampolineActivity::class.java)
        assertEquals(SplashActivity::class.java.name, next(again).component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun acceptedConsentIsSavedAndOpensSplashWithoutAVersionCheck() {
        val consent = start(ConsentActivity::class.java)
        // The click's saving work finishes only while settle pumps the looper, so the asserts that
        // follow see it.
        consent.findViewById<View>(R.id.startButton).performClick(); settle()
        val splash = next(consent)
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertTrue(splash.getBooleanExtra("skipVersionCheck", false))
        assertTrue(consent.isFinishing)
        assertTrue(runBlocking { component.appRepositoryProvider.get().isSkipConsent() })
    }

    @Test
    fun splashOpensOnboardingOnTheFirstRunAndTheMenuLater() {
        // Started with skipVersionCheck set, as the consent screen sends it.
        val first = start(SplashActivity::class.java, splashIntent())
        assertEquals(OnboardingActivity::class.java.name, next(first).component!!.className)
        assertTrue(first.isFinishing)

        runBlocking { SkipOnboardingSaver(component.userRepositoryProvider.get()).save() }
        val later = start(SplashActivity::class.java, splashIntent())
        val menu = next(later)
        assertEquals(MenuActivity::class.java.name, menu.component!!.className)
        assertFalse(menu.getBooleanExtra("isFirstOnboarding", false))
        // A menu reached from splash, with isFirstOnboarding false, starts no paywall.
        start(MenuActivity::class.java, menu).let { assertEquals(null, shadowOf(it).nextStartedActivity) }
    }

    @Test
    fun finishedOnboardingOpensTheMenuWhoseFirstRunPaywallClosesBackToIt() {
        val onboarding = start(OnboardingActivity::class.java)
        val button = onboarding.findViewById<View>(R.id.nextButton)
        // After the third click, the onboarding has started the menu and is finishing.
        repeat(3) { button.performClick(); settle() }
        val menuIntent = next(onboarding)
        assertEquals(MenuActivity::class.java.name, menuIntent.component!!.className)
        assertTrue(menuIntent.getBooleanExtra("isFirstOnboarding", false))
        assertTrue(onboarding.isFinishing)

        val menu = start(MenuActivity::class.java, menuIntent)
        // With isFirstOnboarding true, the menu opens the paywall on its own.
        val paywallIntent = next(menu)
        assertEquals(PaywallActivity::class.java.name, paywallIntent.component!!.className)
        val paywall = start(PaywallActivity::class.java, paywallIntent)
        // The avatar click closes the paywall without starting a new screen, leaving the menu
        // running.
        paywall.findViewById<View>(R.id.avatarImage).performClick(); settle()
        assertEquals(null, shadowOf(paywall).nextStartedActivity)
        assertTrue(paywall.isFinishing)
        assertFalse(menu.isFinishing)
    }

    private fun splashIntent() = Intent(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        .putExtra("skipVersionCheck", true)

    /**
     * setup() takes the activity to resumed; a null intent leaves Robolectric to supply a default
     * one.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /**
     * Takes the intent off the shadow's queue, so each call reads the next one started.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Each round moves the looper clock 500 ms and sleeps 10 ms of real time for background
     * threads, so 20 rounds give 10 s of looper time with no early exit.
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }
}
