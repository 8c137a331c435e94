/*
 * Gives callers one entry point for persisting subscription details. Each setter moves to the IO
 * dispatcher, builds a one-shot writer with this repository and runs it, and the status check
 * reads through a separate reader.
 */
package subscription.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionRepository(
    private val context: Context
) {
    /**
     * The name "subscription" selects the backing file that every setter below reads and writes.
     */
    private val Context.dataStore by preferencesDataStore(name = "subscription")
    /**
     * Exposed internally so the writer classes in this package reach the same store through the
     * repository.
     */
    internal val dataStore get() = context.dataStore

    /**
     * Because withContext returns the writer's result, each setter yields the preferences snapshot
     * taken after the write.
     */
    suspend fun setHasSubscription(hasSubscription: Boolean) = withContext(Dispatchers.IO) {
        SetHasSubscriptionCoroutine(this@SubscriptionRepository, hasSubscription)()
    }

    suspend fun setPurchasedProduct(product: String) = withContext(Dispatchers.IO) {
        SetPurchasedProductCoroutine(this@SubscriptionRepository, product)()
    }

    suspend fun setPurchaseToken(token: String) = withContext(Dispatchers.IO) {
        SetPurchaseTokenCoroutine(this@SubscriptionRepository, token)()
    }

    suspend fun setCurrency(currency: String) = withContext(Dispatchers.IO) {
        SetCurrencyCoroutine(this@SubscriptionRepository, currency)()
    }

    /**
     * Limited while no subscription is stored.
     */
    suspend fun isLimited(): Boolean = withContext(Dispatchers.IO) {
        !SubscriptionStatusReader(this@SubscriptionRepository).read()
    }
}
