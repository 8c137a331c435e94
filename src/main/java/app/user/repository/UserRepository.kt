/*
 * Keeps per-user settings in a preferences DataStore file named "user": counters, first-use flags,
 * the display number, the ad country and review-dialog data. Every suspend method moves to
 * Dispatchers.IO. It then either reads or edits the store itself, or hands this repository to a
 * small helper class that does the work. Reads take one snapshot with firstOrNull and fall back to
 * a default when a key is missing. Writes use edit, which applies each change atomically.
 * registerDeviceId alone runs on appScope instead of the caller's coroutine.
 */
package app.user.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.chat2.ChatApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.User

class UserRepository(
   val context: Context,
   private val appScope: CoroutineScope,
   internal val chatObdaRelService: ChatApi
) {
    /**
     * Member extension delegate that opens the "user" file; helper classes reach it only through
     * getDataStore.
     */
    private val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(name = "user")

    /**
     * Helpers pass repository.context here, so their reads and writes hit the same store as this
     * class.
     */
    fun getDataStore(context: Context): DataStore<Preferences> = context.userDataStore

    suspend fun getSuccessMessageRewardedAdsCount(): Int = withContext(Dispatchers.IO) {
        // The inner ?: 0 covers a missing key, and the outer ?: 0 covers an empty flow.
        context.userDataStore.data.map { it[KEY_REWARDED_ADS_SUCCESS_MESSAGE] ?: 0 }.firstOrNull() ?: 0
    }

    suspend fun saveSuccessMessageRewardedAdsCount(count: Int) = withContext(Dispatchers.IO) {
        RewardedAdsCountSaver(this@UserRepository, count).save()
    }

    /**
     * Hands UserFlow the live data flow, not the one-time snapshot that the getters use.
     */
    fun getUserFlow(): Flow<User?> = UserFlow(getDataStore(context).data)

    /**
     * Runs in the application scope; DeviceIdRegistration drops any failure.
     */
    fun registerDeviceId() {
        // Fire-and-forget: the call returns at once, and the job lives as long as appScope.
        appScope.launch { DeviceIdRegistration(this@UserRepository).register() }
    }

    suspend fun getDisplayNo(): Int = withContext(Dispatchers.IO) { DisplayNoLoader(this@UserRepository).load() }

    suspend fun updateDisplayNo(no: Int) = withContext(Dispatchers.IO) { DisplayNoUpdate(this@UserRepository, no)() }

    suspend fun isGrammarFirstUse(): Boolean = withContext(Dispatchers.IO) { GrammarFirstUseCheck(this@UserRepository).check() }

    suspend fun updateGrammarFirstUse() = withContext(Dispatchers.IO) { GrammarFirstUseUpdate(this@UserRepository)() }

    suspend fun isAiFriendsChatFirstUse(): Boolean = withContext(Dispatchers.IO) { AiFriendsChatFirstUseCheck(this@UserRepository)() }

    suspend fun updateAiFriendsChatFirstUse() = withContext(Dispatchers.IO) { AiFriendsUpdateChatFirstUseWriter(this@UserRepository)() }

    suspend fun isAiFriendsChatResponseFirstUse(): Boolean = withContext(Dispatchers.IO) {
        AiFriendsChatResponseFirstUseCheck(this@UserRepository)()
    }

    suspend fun updateAiFriendsResponseFirstUse() = withContext(Dispatchers.IO) { AiFriendsFirstUseUpdate(this@UserRepository).run() }

    suspend fun updateSttFirstUse() = withContext(Dispatchers.IO) { SttFirstUseUpdate(this@UserRepository)() }

    suspend fun updateTtsFirstUse() = withContext(Dispatchers.IO) { TtsFirstUseUpdate(this@UserRepository)() }

    /**
     * True until the first translation is marked with markFirstMessageCoroutine.
     */
    suspend fun checkLanguagePairCoroutine(): Boolean = withContext(Dispatchers.IO) { TranslatorFirstUseQuery(this@UserRepository)() }

    /**
     * Nothing in this class sets the flag back to true.
     */
    suspend fun markFirstMessageCoroutine() = withContext(Dispatchers.IO) {
        context.userDataStore.edit { it[booleanPreferencesKey("translation")] = false }
    }

    suspend fun setFirstResponseLogged() = withContext(Dispatchers.IO) {
        context.userDataStore.edit { it[booleanPreferencesKey("translation_response")] = false }
    }

    suspend fun appLovinCountryCoroutine(): String = withContext(Dispatchers.IO) { AppLovinCountryLoader(this@UserRepository).load() }

    suspend fun appLovinCountryUpdate(country: String) = withContext(Dispatchers.IO) {
        AppLovinCountryUpdate(this@UserRepository, country)()
    }

    suspend fun saveReviewDialog() = withContext(Dispatchers.IO) { ReviewDialogSaver(this@UserRepository).save() }

    suspend fun getLastReviewDialogShow(): Long = withContext(Dispatchers.IO) { LastReviewDialogShowLoader(this@UserRepository).load() }

    /**
     * Counts sent chat messages under "chat_count", starting from 0.
     */
    suspend fun updateChatCount() = withContext(Dispatchers.IO) {
        // Read and increment run in one edit transaction, so concurrent calls don't lose updates:
        // two calls starting from 3 leave 5.
        context.userDataStore.edit { it[KEY_CHAT_COUNT] = (it[KEY_CHAT_COUNT] ?: 0) + 1 }
    }

    /** The count updateChatCount keeps (0 before the first message). */
    suspend fun getChatCount(): Int = withContext(Dispatchers.IO) { context.userDataStore.data.firstOrNull()?.get(KEY_CHAT_COUNT) ?: 0 }

}


/**
 * Key names are what is stored on disk; renaming one leaves earlier values unread.
 */
private val KEY_REWARDED_ADS_SUCCESS_MESSAGE = intPreferencesKey("rewarded_ads_success_message")

private val KEY_CHAT_COUNT = intPreferencesKey("chat_count")
