package app.remote

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import subscription.repository.SubscriptionRepository

/**
 * Sits in the chat stream's client; the request goes on unchanged.
 */
class RequestInterceptor(
    private val context: Context,
    private val subscriptionRepository: SubscriptionRepository,
) : Interceptor {
    /**
     * Passes the original request through and returns its response as it is.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
