package com.obdarel.di

import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.ui.AppComponent
import com.obdarel.ObdaRelApplication
import com.obdarel.TrampolineActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The real Application from the manifest, built and injected by AppComponent. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsInjectedTracksActivitiesAndSchedulesTheVersionLoop() {
        val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()
        // The cast gives access to the component's providers, so the same singletons the app holds
        // can be compared.
        val component = app.generatedComponent() as AppComponent

        // onCreate ran with its five fields set; the shared ones are the component's singletons
        assertNotNull(app.eventTracker)
        assertNotNull(app.appScope)
        // assertSame checks identity: each provider must hand back the very instance onCreate
        // stored.
        assertSame(component.appRepositoryProvider.get(), app.appRepository)
        assertSame(component.userRepositoryProvider.get(), app.userRepository)
        assertSame(component.subscriptionCheckerProvider.get(), app.subscriptionManager)

        // the process lifecycle reaches ON_RESUME with the launcher activity, which starts the version loop
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obdarel.androidx-startup")
        val screen = Robolectric.buildActivity(TrampolineActivity::class.java).setup().get()
        // Idling the main looper runs the lifecycle callbacks still posted after setup.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(component.appRepositoryProvider.get(), screen.appRepository) // injected through the activity component
        assertSame(screen, app.currentActivity)
        assertTrue(app.isInForeground)
        // A non-null scheduleJob means the version loop was started on reaching the foreground.
        assertNotNull(app.scheduleJob)
    }
}
