/*
 * Turns the preferences DataStore stream into a stream of optional User values. Each Preferences
 * snapshot passes through UserMapper, which reads the string under user, parses it as JSON and
 * builds a User from its username field. A missing or unparsable entry emits null, and every
 * upstream snapshot yields one downstream value.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.User
import org.json.JSONObject

internal class UserFlow(
    private val upstream: Flow<Preferences>
) : Flow<User?> {

    override suspend fun collect(collector: FlowCollector<User?>) {
        upstream.collect(UserMapper(collector))
    }

    private class UserMapper(
        private val downstream: FlowCollector<User?>
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            val preferenceKey = stringPreferencesKey("user")
            val userPreferences = value[preferenceKey]
            val user = if (userPreferences == null) {
                null
            } else {
                // Stored text that is not valid JSON yields no user
                val userJSONObject = try {
                    JSONObject(userPreferences)
                } catch (e: Exception) {
                    null
                }
                if (userJSONObject == null) {
                    null
                } else {
                    // The username field must be present and a string, or this line throws,
                    // because only the parse above is guarded.
                    val username = userJSONObject["username"] as String
                    User(username)
                }
            }
            downstream.emit(user)
        }
    }
}
