package com.obdarel

import javax.inject.Qualifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Coroutine bindings of the application component. */
object KtxModule {

    /** Marks the scope that lives as long as the application. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class ApplicationScope

    /**
     * One failing child does not cancel the others, and work runs off the main thread unless a
     * caller switches.
     */
    @JvmStatic
    @ApplicationScope
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
