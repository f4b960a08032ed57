/*
 * Parses JSON text into maps with JsonParser, checking the value types it produces and its null
 * result on bad input.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonParserTest {

    @Test
    fun typedMapKeepsTimestampsLongAndDropsNulls() {
        val json = "{\"created_at\":1700000000123,\"count\":3,\"name\":\"a\",\"gone\":null," +
            "\"messages\":[{\"send_at\":5}],\"tags\":[\"x\",\"y\"]}"
        // The assertions show that created_at and send_at, even inside a list, come back as Long
        // while count comes back as Double, and that a field set to null is left out of the map.
        val map = JsonParser.parseTypedMap(json)!!
        assertEquals(1700000000123L, map["created_at"])
        assertEquals(3.0, map["count"])
        assertEquals("a", map["name"])
        assertFalse(map.containsKey("gone"))
        assertEquals(5L, (map["messages"] as List<Map<String, Any>>)[0]["send_at"])
        assertEquals(listOf("x", "y"), map["tags"])
    }

    @Test
    fun malformedOrEmptyJsonGivesNull() {
        assertNull(JsonParser.parseTypedMap("{\"a\":"))
        assertNull(JsonParser.parseTypedMap(""))
        // A JSON object where a list of maps is expected counts as bad input.
        assertNull(JsonParser.parseTypedMapList("{}"))
    }
}
