/*
 * Checks three pure helpers of BaseApi: building a query string, building auth headers and adding
 * request parameters.
 */
package app.api

import app.data.GroupKey
import app.net.DeleteParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseApiTest {

    @Test
    fun queriesAreAppendedInOrderAndNoneLeavesThePath() {
        // linkedMapOf keeps insertion order, so the query must list a before b, joined by & after
        // a single ?.
        assertEquals("full4?a=1&b=2", BaseApi.appendQueries("full4", linkedMapOf("a" to "1", "b" to "2")))
        // An empty map and a null map both leave the path with no trailing ?.
        assertEquals("full4", BaseApi.appendQueries("full4", emptyMap()))
        assertEquals("full4", BaseApi.appendQueries("full4", null))
    }

    @Test
    fun emptyIdsAreLeftOutOfTheAuthHeaders() {
        assertEquals(mapOf(DeleteParams.HEADER_USER_ID to "u1", DeleteParams.HEADER_TOKEN to "t1"), BaseApi.authHeaders("u1", "t1"))
        // Each empty id drops only its own header, so an empty user id still leaves the token
        // header.
        assertEquals(mapOf(DeleteParams.HEADER_TOKEN to "t1"), BaseApi.authHeaders("", "t1"))
        assertEquals(emptyMap<String, String>(), BaseApi.authHeaders("", ""))
    }

    @Test
    fun nullParamsAreSkipped() {
        val params = BaseApi.newParams()
        BaseApi.putParam(params, GroupKey.NAME, "Family")
        // A null value adds no key, so the map holds only the name entry.
        BaseApi.putParam(params, GroupKey.AVATAR_URL, null)
        assertEquals(mapOf("name" to "Family"), params)
    }
}
