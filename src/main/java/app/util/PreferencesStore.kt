/*
 * Reads and writes strings in one private SharedPreferences file. key1 to key8 expose the eight
 * preference names that CryptoUtil uses as slots for its two stored key pairs.
 */
package app.util

import android.content.Context

object PreferencesStore {

    const val PREF_KEY_1 = "preference_key_1"
    const val PREF_KEY_2 = "preference_key_2"
    const val PREF_KEY_3 = "preference_key_3"
    const val PREF_KEY_4 = "preference_key_4"
    const val PREF_KEY_5 = "preference_key_5"
    const val PREF_KEY_6 = "preference_key_6"
    const val PREF_KEY_7 = "preference_key_7"
    const val PREF_KEY_8 = "preference_key_8"
    const val PREFS_NAME = "pririvel-preference"

    val key1: String
        get() = PREF_KEY_1

    val key2: String
        get() = PREF_KEY_2

    val key3: String
        get() = PREF_KEY_3

    val key4: String
        get() = PREF_KEY_4

    val key5: String
        get() = PREF_KEY_5

    val key6: String
        get() = PREF_KEY_6

    val key7: String
        get() = PREF_KEY_7

    val key8: String
        get() = PREF_KEY_8

    fun clear(context: Context) {
        // Removes every entry in this file, including CryptoUtil's slots, so the next loadKeys
        // generates new pairs.
        val sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        editor.clear()
        editor.apply()
    }

    fun getString2(context: Context, key: String): String {
        // Mode 0 is MODE_PRIVATE, and a missing key reads as an empty string.
        return context.getSharedPreferences(PREFS_NAME, 0).getString(key, "") ?: ""
    }

    fun putString(context: Context, key: String, value: String) {
        val sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        editor.putString(key, value)
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply()
    }
}
