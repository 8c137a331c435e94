/*
 * Reads the user repository on the caller's context, then runs appLovinCountryUpdate with the
 * stored country on the IO dispatcher and returns that call's result to the suspended caller.
 */
package app.ui

import com.obdarel.ObdaRelApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppLovinCountryCoroutine(private val application: ObdaRelApplication, private val country: String) {

    suspend fun run(): Any? {
        val userRepository = application.userRepository

        return withContext(Dispatchers.IO) {
            userRepository.appLovinCountryUpdate(country)
        }
    }
}
