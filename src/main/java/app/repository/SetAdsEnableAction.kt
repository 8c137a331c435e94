package app.repository

import app.datastore.PreferencesKeys
import androidx.datastore.preferences.core.edit

internal class SetAdsEnableAction(private val appRepository: AppRepository) {

    /**
     * Only ever writes true under "ads_after_first_message"; nothing here sets it back to false.
     */
    suspend fun setAdsEnable() =
        appRepository.getDataStore(appRepository.context).edit {
            it[PreferencesKeys.booleanKey("ads_after_first_message")] = true
        }
}
