/*
 * Checks two lookups on model objects built from maps: the unread-badge check over push histories,
 * and the search for disasters and their groups by id. Histories carry is_read and expired_at in
 * seconds, compared against a clock read once per test instance. Each case sits a minute before or
 * an hour after that clock, so none falls on the boundary.
 */
package app.helper

import app.model.DisasterSummary
import app.model.PushHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lookups the badges and the disaster detail screens rest on. */
@RunWith(RobolectricTestRunner::class)
class HelperLookupTest {
    /**
     * Whole seconds since the epoch, the unit expired_at is given in; for example
     * 1_700_000_000_123 ms becomes 1_700_000_000.
     */
    private val nowSec = System.currentTimeMillis() / 1000

    private fun history(id: String, read: Boolean, expiredAt: Long) =
        PushHistory(id, mutableMapOf("is_read" to read, "expired_at" to expiredAt), 0L, 0L)

    /**
     * Nests the group ids under disaster.attributes.groups, each group with an empty member list,
     * the shape the finders walk.
     */
    private fun quake(id: String, vararg groupIds: String) = DisasterSummary(mapOf(
        "disaster" to mapOf("disaster_id" to id, "attributes" to mutableMapOf<String, Any?>(
            "groups" to groupIds.map { mapOf("group_id" to it, "members" to emptyList<Any>()) }))))

    @Test
    fun unreadBadgeCountsOnlyLiveHistoriesWithinTheShownLimit() {
        val expiredUnread = history("h1", read = false, expiredAt = nowSec - 60)
        val liveRead = history("h2", read = true, expiredAt = nowSec + 3600)
        val liveUnread = history("h3", read = false, expiredAt = nowSec + 3600)

        assertFalse(PushHistoryUtil.hasUnreadPushHistory(listOf(expiredUnread, liveRead)))
        assertTrue(PushHistoryUtil.hasUnreadPushHistory(listOf(expiredUnread, liveRead, liveUnread)))
        // Only the first `limit` live histories are shown, so an unread one past them sets no badge.
        assertFalse(PushHistoryUtil.hasUnreadPushHistory(listOf(liveRead, liveUnread), limit = 1))
    }

    @Test
    fun disasterAndItsGroupAreFoundById() {
        val quakes = listOf(quake("d1", "g1"), quake("d2", "g1", "g2"))

        val found = DisasterHelper.findDisasterById("d2", quakes)!!
        assertEquals("d2", found.getDisasterName())
        assertEquals("g2", DisasterHelper.findGroupMapById("g2", found)!!["group_id"])
        // d1 holds only g1, so the group is searched for only in the disaster passed in, not
        // across the whole list.
        assertNull(DisasterHelper.findGroupMapById("g2", quakes[0]))
        assertNull(DisasterHelper.findDisasterById("d3", quakes))
    }
}
