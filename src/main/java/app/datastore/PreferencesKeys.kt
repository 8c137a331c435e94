package app.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

// The key factories of DataStore 1.0.0 under the names the repositories call them by
// (PreferencesKeys.booleanKey(...), intKey(...)); each one hands on to the library's own factory.
object PreferencesKeys {
    fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)
    fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)
    fun longKey(name: String): Preferences.Key<Long> = longPreferencesKey(name)
    fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}

fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)

fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)
