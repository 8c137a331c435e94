/*
 * Serves translation data: language choices parsed from the bundled asset "language_list.json",
 * the selected language codes and a room id read from a Preferences DataStore named "translation",
 * a translation counter kept in that same store, and history rows handed to TranslationDao. Both
 * language list methods parse the asset again on each call and turn each entry's label and flag
 * names into resource ids. The DataStore getters take one snapshot and return null for keys that
 * were never written.
 */
package app.translation.repository

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.obdarel.R
import app.data.translation.TranslationDao
import app.data.history.HistoryEntry
import app.translation.model.Language

import java.io.IOException
import java.nio.charset.Charset

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import org.json.JSONArray

class TranslationRepository(
    internal val context: Context,
    internal val translationDao: TranslationDao
) {
    /**
     * Every preference read and the counter edit go through this store, using plain string and int
     * keys.
     */
    internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "translation")

    companion object{
        // These constants point at compiled resource ids directly and do not depend on the asset
        // list.
        val ENGLISH = Language("en", "English", R.string.english, R.drawable.united_kingdom)
        val SPANISH = Language("sp", "Spanish", R.string.spanish, R.drawable.spain)
    }

    /**
     * The buffer is sized by available() and decoded as UTF-8. On IOException the trace is printed
     * and json stays null, and that null is still passed to JSONArray.
     */
    private fun loadLanguageList(context: Context): JSONArray? {
        var json: String? = null
        try {
            val inputStream = context.assets.open("language_list.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset = Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return JSONArray(json)
    }

    suspend fun deleteHistory(idList: List<String>) {
        translationDao.deleteByChatIds(idList)
    }

    /**
     * Takes the first emitted snapshot, so the flow is not kept open, and the result is null until
     * a code has been saved.
     */
    suspend fun getSelectedSourceLanguageCode() =
        context.dataStore.data
            .map { preferences -> preferences[stringPreferencesKey("selected_source_language_code")] }
            .first()

    suspend fun getSelectedTargetLanguageCode() =
        context.dataStore.data
            .map { preferences -> preferences[stringPreferencesKey("selected_target_language_code")] }
            .first()

    suspend fun getSourceLanguageCodeList(): List<Language> {
        val jsonArray = loadLanguageList(context)
        val list = mutableListOf<Language>()
        // The !! throws if loadLanguageList returned null. The label is looked up by bare name
        // with type "string". The flag is looked up in "@drawable/name" form with a null type, so
        // getIdentifier reads the type from the name; for example, "spain" becomes
        // "@drawable/spain". getIdentifier returns 0 when nothing matches.
        for (i in 0 until jsonArray!!.length()) {
            val item = jsonArray.getJSONObject(i)
            val code = item.getString("code")
            val name = item.getString("name")
            val labelStringResourceName = item.getString("labelStringResource")
            val flagResourceName = "@drawable/" + item.getString("flagResource")
            val labelResourceId = context.resources.getIdentifier(labelStringResourceName, "string", context.packageName)
            val itemFlagResourceId = context.resources.getIdentifier(flagResourceName, null, context.packageName)
            // Entries whose label or flag resource does not exist are skipped
            if (labelResourceId != 0 && itemFlagResourceId != 0)
                list.add(Language(code, name, labelResourceId, itemFlagResourceId))
        }
        return list
    }

    /**
     * Runs the same loop over the same asset as getSourceLanguageCodeList, so both lists come out
     * identical, and any change to one loop has to be copied to the other.
     */
    suspend fun getTargetLanguageCodeList(): List<Language> {
        val jsonArray = loadLanguageList(context)
        val list = mutableListOf<Language>()
        for (i in 0 until jsonArray!!.length()) {
            val item = jsonArray.getJSONObject(i)
            val code = item.getString("code")
            val name = item.getString("name")
            val labelStringResourceName = item.getString("labelStringResource")
            val flagResourceName = "@drawable/" + item.getString("flagResource")
            val labelResourceId = context.resources.getIdentifier(labelStringResourceName, "string", context.packageName)
            val itemFlagResourceId = context.resources.getIdentifier(flagResourceName, null, context.packageName)
            // Entries whose label or flag resource does not exist are skipped
            if (labelResourceId != 0 && itemFlagResourceId != 0)
                list.add(Language(code, name, labelResourceId, itemFlagResourceId))
        }
        return list
    }

    /**
     * Reads the room id once in the same way as the language code getters, giving null if it was
     * never stored.
     */
    suspend fun getTranslationRoomId() =
        context.dataStore.data
            .map { preferences -> preferences[stringPreferencesKey("translation_room_id")] }
            .first()

    suspend fun insertHistory(historyEntry: List<HistoryEntry>) {
        translationDao.insertTranslations(historyEntry)
    }

    /**
     * Counts completed translations under "translation_count", starting from 0.
     */
    suspend fun countTranslation() {
        // A missing count is read as 0, so the first call stores 1. The read and the write happen
        // inside a single edit transaction, so calls that run at the same time do not lose
        // increments.
        context.dataStore.edit { it[intPreferencesKey("translation_count")] = (it[intPreferencesKey("translation_count")] ?: 0) + 1 }
    }

}
