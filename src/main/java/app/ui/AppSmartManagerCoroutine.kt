/*
 * Sets SmartManager.skipAppOpenAds to the result of the subscription manager's isProUser check.
 */
package app.ui

import com.obdarel.ObdaRelApplication
import org.fentavik.SmartManager

class AppSmartManagerCoroutine(private val application: ObdaRelApplication) {

    suspend fun run() {
        SmartManager.skipAppOpenAds = application.subscriptionManager.isProUser()
    }
}
