/*
 * Acts as a routing step when the app opens. It starts a token refresh in an injected scope and a
 * proxy lookup in the proxy manager's own scope, and neither one delays navigation. It then reads
 * isSkipConsent on the IO dispatcher and opens either SplashActivity or ConsentActivity. It
 * finishes itself in both cases, so it never stays on the back stack.
 */
package com.obdarel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.safedk.android.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.TrampolineBaseActivity
import app.chat.config.ProxyManager
import app.config.ChatConfigManager
import app.repository.AppRepository

@AndroidEntryPoint
class TrampolineActivity : TrampolineBaseActivity() {
    
    @Inject
    lateinit var appRepository: AppRepository
    
    @Inject
    lateinit var chatConfigManager: ChatConfigManager
    
    @Inject
    lateinit var appScope: CoroutineScope
    
    @Inject
    lateinit var proxyManager: ProxyManager
    
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        
        // Refresh token on app open
        appScope.launch {
            chatConfigManager.refreshToken()
        }
        
        // Fetch the proxy in the proxy manager's own scope
        proxyManager.scope.launch {
            proxyManager.getProxyIfChina()
        }


            lifecycleScope.launch {
                // The consent flag is read off the main thread. Because this runs in
                // lifecycleScope, the routing is dropped if the activity is destroyed before the
                // read returns.
                val skip = withContext(Dispatchers.IO) { appRepository.isSkipConsent() }
                if (skip) {
                    // Skip ConsentActivity, navigate to SplashActivity
                    startActivityLogged(this@TrampolineActivity, Intent(this@TrampolineActivity, SplashActivity::class.java))
                } else {
                    // Show ConsentActivity
                    startActivityLogged(this@TrampolineActivity, Intent(this@TrampolineActivity, ConsentActivity::class.java))
                }
                // finish runs only after the chosen activity has been started, so the task always
                // has a screen to show.
                finish()
            }
    }

    companion object {
        // Logs the call, then starts the activity if an intent is given
        private fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
