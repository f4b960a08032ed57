/*
 * Checks how AlertLevel parses levels and which levels count as an emergency.
 */
package app.data

import app.data.Alert.AlertLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AlertTest {

    @Test
    fun levelReadsFromStringOrNumberAndEmergencyStartsAtThree() {
        assertEquals(AlertLevel.HR3, AlertLevel.fromValue("3"))
        // A Double 3.0 parses the same as the string 3.
        assertEquals(AlertLevel.HR3, AlertLevel.fromValue(3.0))
        // An unknown level such as 9 falls back to HR0 instead of failing.
        assertEquals(AlertLevel.HR0, AlertLevel.fromValue("9"))
        assertTrue(AlertLevel.HR3.isEmergency)
        assertFalse(AlertLevel.HR2.isEmergency)
    }
}
