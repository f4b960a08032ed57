/*
 * Builds the rows of a list for a given type key and appends them to what the `PropertyManager`
 * base already holds. `loadProperties` first lets the base class load, then looks the type up in
 * `builders` and adds that builder's items after the existing properties. The "GROUP" builder
 * walks groups, then their members, then each member's spots, and checks each spot against the
 * history records. A spot becomes a position row when its history has a close enough distance and
 * a location, and a plain spot row otherwise. Every row gets the tap callback given to the
 * constructor.
 */
package app.weirdo.spot

import android.content.Context
import app.helper.SpotUtils
import app.model.Group
import app.model.Member
import app.model.Spot
import app.model.UserLocation
import app.model.WeirdoHistory
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.tap.marker.MarkerEvent
import app.tap.marker.MarkerGroupEvent
import app.tap.marker.MarkerMemberEvent
import app.tap.marker.MarkerPositionEvent
import app.tap.marker.MarkerSpotEvent
import app.tap.marker.MarkerTapEvent
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * The one tap callback passed in here is given to every created item and is also stored in the
 * base class as `actionFunc`.
 */
class WeirdoSpotListProvider(mTappedFunc: (String, Map<String, kotlin.Any>) -> Unit) : PropertyManager() {
    val onTapped = mTappedFunc as (String, Map<String, Any?>) -> Unit

    companion object {
        fun create(tappedFunc: (String, Map<String, kotlin.Any>) -> Unit): WeirdoSpotListProvider {
            return WeirdoSpotListProvider(tappedFunc)
        }

    }

    /**
     * Maps the `type` passed to `loadProperties` to its builder; a type not in this map adds no
     * rows.
     */
    private var builders: Map<String, (Context, Map<String, kotlin.Any>) -> List<PropertyItem>>? = null

    init {
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
        builders = mapOf(
                "GROUP" to this::createGroupSet,
                "FAQ" to this::createFAQSet
        )
    }

    /**
     * Ignores both arguments and always returns a single `MarkerEvent` with empty params.
     */
    private fun createFAQSet(context: Context, param: Map<String, kotlin.Any>): List<PropertyItem> {
        val items: List<PropertyItem> = listOf(
                MarkerEvent.create(emptyMap<String, kotlin.Any>(), onTapped)
        )
        return items
    }

    private fun createGroupSet(context: Context, param: Map<String, kotlin.Any>): List<PropertyItem> {
        val ret: MutableList<PropertyItem> = ArrayList()
        // All four entries must be present with these types; if any one is missing or of another
        // type, the whole result is empty and no group row is made.
        val weirdo = param["WEIRDO"] as? WeirdoHistory ?: return emptyList()
        val spots = param["SPOT"] as? List<Spot> ?: return emptyList()
        val members = param["MEMBER"] as? Map<String, List<Member>> ?: return emptyList()
        val groups = param["GROUP"] as? List<Group> ?: return emptyList()
        groups.forEach {
            // A group with no id, or with no entry in the member map, is skipped entirely,
            // including its group row.
            val gid = it.groupId ?: return@forEach
            val gMembers = members[gid] ?: return@forEach
            ret.add(MarkerGroupEvent.create(mapOf("GROUP" to it), onTapped))
            // Picks the history group whose GID equals this group's id and takes its spot records;
            // if none match, the list is empty and every spot falls through to a plain spot row.
            val gHistories: List<Map<String, kotlin.Any>> = weirdo.groups?.find { history ->
                history[WeirdoHistory.GroupPart.GID.value] == gid
            }?.let { history ->
                history[WeirdoHistory.GroupPart.SPOTS.value] as? List<Map<String, kotlin.Any>>
            } ?: ArrayList()
            // Stays true only if no member of this group has a filtered spot; in that case one
            // `MarkerTapEvent` row follows the group row.
            var isNoHistory = true
            gMembers.forEach { member ->
                val uid = member.memberId ?: return@forEach
                val filteredSpots = SpotUtils.filterSpotsByGroupAndUser(gid, uid, spots)
                if (filteredSpots.isNotEmpty()) {
                    isNoHistory = false
                    ret.add(MarkerMemberEvent.create(mapOf("MEMBER" to member), onTapped))
                    filteredSpots.forEach { spot ->
                        val spotHistory = gHistories.find { (it[WeirdoHistory.SpotField.SID.value] as? String) == spot.spotId }
                        // A spot with no history record, or an empty one, gets a plain spot row.
                        if (spotHistory?.isNotEmpty() != true) {
                            addSpotEntry(ret, it, spot)
                            return@forEach
                        }

                        // If DISTANCE is missing or not a Double, the `let` is skipped and the
                        // elvis at its end adds a plain spot row.
                        val distance = spotHistory[WeirdoHistory.QueryField.DISTANCE.value]
                        (distance as? Double?)?.let { d ->
                            if (d > context.resources.getInteger(IntegerResources.weirdo_judgment_distance)) {
                                addSpotEntry(ret, it, spot)
                                return@forEach
                            }

                            // A record without a LOCATION map gets a plain spot row instead of a
                            // position row.
                            UserLocation((spotHistory[WeirdoHistory.SpotField.LOCATION.value] as? Map<String, kotlin.Any>)
                                    ?: run {
                                        // 位置情報がない履歴
                                        addSpotEntry(ret, it, spot)
                                        return@forEach
                                    }
                            ).let { pos ->
                                val params = mapOf(
                                        "MEMBER" to member,
                                        "POSITION" to pos,
                                        "GROUP" to it,
                                        "DISTANCE" to d,
                                        "SPOT" to spot
                                )
                                // The position row carries the member, location, group, distance
                                // and spot together.
                                ret.add(MarkerPositionEvent.create(params, onTapped))
                            }
                        } ?: addSpotEntry(ret, it, spot)
                    }
                }
            }
            if (isNoHistory) ret.add(MarkerTapEvent.create(emptyMap(), onTapped))
        }
        return ret.toList()
    }

    /**
     * Spot rows carry only the spot and its group, not the member or any distance.
     */
    fun addSpotEntry(ret: MutableList<PropertyItem>, group: Group, spot: Spot) {
        val params = mapOf(
                "SPOT" to spot,
                "GROUP" to group
        )
        ret.add(MarkerSpotEvent.create(params, onTapped))
    }

    /**
     * The base load runs first, so builder rows are appended after whatever it set; an unknown
     * type leaves only the base result.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        val builder: ((Context, Map<String, kotlin.Any>) -> List<PropertyItem>) = builders?.get(type) ?: return

        // Builds a new list rather than changing the old one in place, so each call adds its rows
        // after the rows already held.
        val props: MutableList<PropertyItem> = (                                                // MutableListに変換
                super.properties                                                                // PropertyListとして重ねる
                        + builder(context, param as Map<String, Any>)                                               // Add
                ).toMutableList()
        super.properties = props
    }
}
