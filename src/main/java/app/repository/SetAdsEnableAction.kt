/*
 * Sets the boolean preference "ads_after_first_message" to true in the repository's DataStore;
 * this action never writes false.
 */
package app.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SetAdsEnableAction(private val appRepository: AppRepository) {

    suspend fun setAdsEnable() =
        appRepository.getDataStore(appRepository.context).edit {
            it[booleanPreferencesKey("ads_after_first_message")] = true
        }
}
