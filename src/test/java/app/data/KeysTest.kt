/*
 * Checks the fallback values of several code enums, the position-sharing rule of AuthChecker, and
 * that some key strings stay the same under a Turkish default locale.
 */
package app.data

import app.data.Keys.AuthChecker
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class KeysTest {

    @Test
    fun unknownCodesReadAsTheSafeDefaults() {
        // Unknown or null input (99, null, bogus, 12345) reads as a default instead of throwing.
        assertEquals(AuthKind.NOTHING, AuthKind.fromCode(99))
        assertEquals(SafetyStatus.UNKNOWN, SafetyStatus.fromCode(null))
        assertEquals(Keys.EmergencyMode.NORMAL, Keys.EmergencyMode.fromCode("bogus"))
        assertEquals(ErrorCodes.ApiErrorCode.OTHER_ERROR, ErrorCodes.ApiErrorCode.fromValue(12345))
    }

    @Test
    fun positionIsShownByShareLevelAndSafety() {
        // NEVER hides the position even in danger. NOTHING hides it while SAFE and shows it in
        // DANGER, and CITY shows it while SAFE.
        assertFalse(AuthChecker.isAllowed(AuthKind.NEVER, SafetyStatus.DANGER))
        assertFalse(AuthChecker.isAllowed(AuthKind.NOTHING, SafetyStatus.SAFE))
        assertTrue(AuthChecker.isAllowed(AuthKind.NOTHING, SafetyStatus.DANGER))
        assertTrue(AuthChecker.isAllowed(AuthKind.CITY, SafetyStatus.SAFE))
    }

    @Test
    fun accountAndUserTokenKeysStayPlainUnderATurkishLocale() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("tr-TR"))
        try {
            assertEquals("uid", AccountKey.UID.value)
            assertEquals("email_validated", AccountKey.EMAIL_VALIDATED.value)
            assertEquals("user_id", UserTokenKey.USER_ID.value)
        } finally {
            // The locale is restored in finally so the Turkish default does not leak into other
            // tests when an assertion fails.
            Locale.setDefault(saved)
        }
    }
}
