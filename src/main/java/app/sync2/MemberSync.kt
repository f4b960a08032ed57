/*
 * Applies server member data to the local store and returns a TaskFactory sync task string for
 * each change. removeMember deletes one member of a group together with that member's map markers.
 * upsertMember builds an attribute map from the member JSON and reconciles status and disaster
 * status with any stored member. It then saves the member and returns an UPDATE task. Wrappers
 * return the task string, collect variants add it to a list, and every method locks this object.
 */
package app.sync2

import android.content.Context
import androidx.collection.ArrayMap
import app.data.AccountKey
import app.data.Keys
import app.data.MapConfig
import app.data.MemberField
import app.data.NotificationType
import app.data.StatusField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.BatteryState
import app.model.DisasterStatusMap
import app.model.MapMarker
import app.model.Member
import app.model.UserLocation
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.Iso8601Parser
import app.util.JsonParser

object MemberSync {

    @Synchronized
    fun deleteMember(context: Context, groupId: String, memberId: String): String {
        return removeMember(context, groupId, memberId)
    }

    @Synchronized
    fun collectDeletedMember(context: Context, result: MutableList<String>, groupId: String, memberId: String) {
        // The inner return exits this method, so a member that was not found adds nothing to
        // result.
        result.add(
            removeMember(context, groupId, memberId).let { return@let if (it == "") return else it }
        )
    }

    @Synchronized
    fun removeMember(context: Context, groupId: String, memberId: String): String {
        // Only a member found under both the group id and the member id is deleted; otherwise the
        // result is an empty string.
        val member = Member.find(context, groupId, memberId)
            ?: return ""
        member.delete(context)
        MapMarker.deleteMemberMapMarkers(context, groupId, memberId)
        return TaskFactory.create(
            TypedEnumRegistry.RemoteDataType.MEMBER,
            JsonParser.toJson(member, Member::class.java),
            Keys.Operation.DELETE.value
        )
    }

    @Synchronized
    fun updateMember(
        context: Context,
        memberJson: Map<String, Any?>,
        groupId: String
    ): String {
        return upsertMember(
            context,
            memberJson,
            groupId
        )
    }

    @Synchronized
    fun collectUpdatedMember(
        context: Context,
        result: MutableList<String>,
        memberJson: Map<String, Any?>,
        groupId: String
    ) {
        result.add(upsertMember(context, memberJson, groupId))
    }

    @Synchronized
    fun upsertMember(
        context: Context,
        memberJson: Map<String, Any?>,
        groupId: String
    ): String {
        // The uid must be present and a String, or the cast throws.
        val memberId = memberJson[AccountKey.UID.value] as String
        val statusUpdatedAt = DeviceInfoHelper.getLong(memberJson, MemberField.STATUS_UPDATED_AT.value)
        // Unlike group syncing, these keys are written even when the JSON value is null.
        val attributes = ArrayMap<String, Any?>().apply {
            put(
                Member.Attribute.NAME.keyStr,
                memberJson[MemberField.NAME.value]
            )
            put(
                Member.Attribute.IMAGE.keyStr,
                memberJson[MemberField.AVATAR_URL.value]
            )
            put(
                Member.Attribute.PHONE_NUMBER.keyStr,
                memberJson[MemberField.PHONE_NUMBER.value]
            )
            put(
                Member.Attribute.EMAIL.keyStr,
                memberJson[MemberField.EMAIL.value]
            )
            put(
                Member.Attribute.HAS_LINE_ACCOUNT.keyStr,
                memberJson[MemberField.HAS_LINE_ACCOUNT.value]
            )
            put(
                Member.Attribute.POSITION_SHARE_LEVEL.keyStr,
                memberJson[MemberField.POSITION_SHARE_LEVEL.value]
            )
            put(
                Member.Attribute.IS_LEADER.keyStr,
                memberJson[MemberField.IS_LEADER.value]
            )
            put(
                Member.Attribute.STATUS.keyStr,
                memberJson[MemberField.STATUS.value]
            )
            put(
                Member.Attribute.STATUS_UPDATED_AT.keyStr,
                statusUpdatedAt
            )
            (memberJson[MemberField.LOCATION.value] as? MutableMap<String, Any?>)?.let { location ->
                location[UserLocation.LocationKey.UPDATED_AT.value] =
                    DeviceInfoHelper.getLong(location, UserTokenKey.UPDATED_AT.value)
                // The incoming location map is edited in place: its updated-at entry is replaced
                // by the long read from the same map before it is stored as the position.
                put(Member.Attribute.POSITION.keyStr, location)
            }
            (memberJson[MemberField.BATTERY.value] as? MutableMap<String, Any?>)?.let { battery ->
                (battery[StatusField.UPDATED_AT.value] as? String)?.also {
                    // The pattern follows the string: a value with a fractional-seconds dot uses
                    // NANO, one without uses SECOND. Battery is stored only when its updated-at is
                    // a string, and then with that field rewritten to the parsed time.
                    val pattern =
                        if (it.contains('.')) {
                            Iso8601Parser.Iso8601Pattern.NANO
                        } else {
                            Iso8601Parser.Iso8601Pattern.SECOND
                        }
                    val format = Iso8601Parser.createFormat(pattern)
                    val updatedAt = Iso8601Parser.parseUnixTimeTruncated(format, it)
                    battery[BatteryState.BatteryField.UPDATED_AT.getValue()] = updatedAt
                    put(Member.Attribute.BATTERY.keyStr, battery)
                }
            }
        }
        // without a disaster status, an earthquake entry is built from the member's status
        val disasterStatusJson = (memberJson[MemberField.DISASTER_STATUS.value] as? MutableMap<String, Any?>)
            ?: mapOf(
                NotificationType.EARTHQUAKE.value to JsonParser.toJson(
                    DisasterStatusMap.StatusEntry(
                        Keys.SafetyStatus.fromCode(
                            (memberJson[MemberField.STATUS.value] as? Number)?.toInt()
                                ?: Keys.SafetyStatus.SAFE.code
                        ),
                        statusUpdatedAt,
                        MapConfig.Intensity.S0.value
                    ), DisasterStatusMap.StatusEntry::class.java)
            )
        // The fallback maps the earthquake key to a serialized entry whose safety status comes
        // from the status code, with SAFE when that code is not a number. The entry also carries
        // the status time and intensity S0.
        attributes[Member.Attribute.DISASTER_STATUS.keyStr] = disasterStatusJson
        // update member
        val member = Member.find(context, groupId, memberId)?.apply {
            // keep the stored status when it is at least as recent
            if (this.statusUpdatedAt >= statusUpdatedAt) {
                // For example, a stored time of 200 against an incoming 150, or both at 200, keeps
                // the stored status and time; only a strictly newer incoming time, say 250, lets
                // the JSON status through.
                attributes[Member.Attribute.STATUS.keyStr] = status.code
                attributes[Member.Attribute.STATUS_UPDATED_AT.keyStr] = this.statusUpdatedAt
            }
            this.disasterStatus.apply {
                // The incoming statuses are merged into the stored DisasterStatusMap, and its full
                // map replaces the attribute so that updateFrom writes the merged result.
                merge(DisasterStatusMap(disasterStatusJson))
                attributes[Member.Attribute.DISASTER_STATUS.keyStr] = toMap()
            }
            updateFrom(attributes)
        // create member
        } ?: kotlin.run {
            // A new member keeps the disaster status built above unmerged, since nothing is stored
            // yet, and takes its timestamps from the member JSON.
            Member(
                groupId,
                memberId,
                JsonParser.mapToJson(attributes),
                DeviceInfoHelper.getLong(memberJson, UserTokenKey.CREATED_AT.value),
                DeviceInfoHelper.getLong(memberJson, UserTokenKey.UPDATED_AT.value)
            )
        }
        member.save(context)
        return TaskFactory.create(
            TypedEnumRegistry.RemoteDataType.MEMBER,
            JsonParser.toJson(member, Member::class.java),
            Keys.Operation.UPDATE.value
        )
    }
}
