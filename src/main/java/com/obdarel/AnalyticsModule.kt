package com.obdarel

import android.content.Context
import app.analytics.AnalyticsLogger
import javax.inject.Qualifier

/** Analytics bindings of the application component. */
object AnalyticsModule {

    /** Marks the logger the application itself uses. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AutoLogger

    /**
     * Each call builds a new AnalyticsLogger; the qualifier keeps this binding apart from other
     * AnalyticsLogger bindings.
     */
    @JvmStatic
    @AutoLogger
    fun provideAutoLogger(context: Context): AnalyticsLogger = AnalyticsLogger(context)
}
