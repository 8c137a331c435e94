package app.user.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.chat2.ChatApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class UserRepository(
   val context: Context,
   private val appScope: CoroutineScope,
   private val chatObdaRelService: ChatApi
) {
    /**
     * The delegate keeps one DataStore per file name "user"; opening a second DataStore on that
     * file would clash.
     */
    private val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(name = "user")

    /**
     * Lets the loader classes share this repository's DataStore instead of each opening its own on
     * the "user" file.
     */
    fun getDataStore(context: Context): DataStore<Preferences> = context.userDataStore

    suspend fun getSuccessMessageRewardedAdsCount(): Int = withContext(Dispatchers.IO) {
        // Reads on the IO dispatcher and gives 0 both for a missing key and for an empty data
        // flow.
        context.userDataStore.data.map { it[KEY_REWARDED_ADS_SUCCESS_MESSAGE] ?: 0 }.firstOrNull() ?: 0
    }

}


private val KEY_REWARDED_ADS_SUCCESS_MESSAGE = intPreferencesKey("rewarded_ads_success_message")
