/*
 * Writes a string to PreferencesStore and reads it back, then clears the store and checks that the
 * same read gives the empty string.
 */
package app.util

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {

    @Test
    fun storedValueIsReadBackAndClearedWithTheStore() {
        val context = RuntimeEnvironment.getApplication()
        PreferencesStore.putString(context, PreferencesStore.key1, "token")
        assertEquals("token", PreferencesStore.getString2(context, PreferencesStore.PREF_KEY_1))
        PreferencesStore.clear(context)
        assertEquals("", PreferencesStore.getString2(context, PreferencesStore.key1))
    }
}
