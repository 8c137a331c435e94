package subscription.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal class SubscriptionRepository(
    private val context: Context
) {
    /**
     * The name "subscription" selects the backing file that every setter above reads and writes.
     */
    private val Context.dataStore by preferencesDataStore(name = "subscription")
    internal val dataStore get() = context.dataStore
}
