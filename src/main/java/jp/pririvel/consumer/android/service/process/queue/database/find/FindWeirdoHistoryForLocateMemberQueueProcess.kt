/*
 * Collects recent Weirdo history records lying near a group's members and spots, and returns them
 * as a JSON string list with operation LOAD. It needs a non-empty group id and a current user, or
 * it reports OTHER_ERROR. Reference points are gathered from member positions and every group
 * spot. Each point is then compared with each recent record, and records within the judgment
 * distance are serialised.
 */
package jp.pririvel.consumer.android.service.process.queue.database.find

import android.content.Context
import app.data.ArticleField
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.TypedEnumRegistry
import app.model.Member
import app.model.Spot
import app.model.User2 as User
import app.model.UserLocation
import app.model.WeirdoHistory
import app.queue.BaseQueueProcess
import app.util.DeviceInfoHelper
import app.util.JsonParser
import jp.pririvel.consumer.android.service.IntegerResources

class FindWeirdoHistoryForLocateMemberQueueProcess(context: Context) : BaseQueueProcess(context) {
    public override fun getQueueType(): ActionType {
        return TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_FOR_LOCATE_MEMBER
    }

    override fun process(param: String) {
        val jsonParser = JsonParser
        val m = jsonParser.parseMap(param) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        val groupId = m[ArticleField.GROUP_ID.value] as? String ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        if (groupId.isEmpty()) {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        val user = User.getCurrentUser(getContext()) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        // The configured period is multiplied by 60 before being passed to getRecent, so a value
        // of 30 becomes 1800. The distance is converted to Double so it can be compared with
        // distanceMeters.
        val periodMin = getContext().resources.getInteger(IntegerResources.weirdo_show_locate_member_period)
        val judgmentDistance =
            getContext().resources.getInteger(IntegerResources.weirdo_judgment_distance).toDouble()
        val historyList2 =
            WeirdoHistory.getRecent(getContext(), periodMin * 60)

        // メンバーの現在地とグループのスポットの座標を取得
        val selfPositionList = mutableListOf<UserLocation>()
        val memberList = Member.findByGroupId(getContext(), groupId)
        for (member in memberList) {
            // The current user's member entry takes user.position before its position is read
            // below.
            if (member.memberId == user.userId) {
                member.updatePosition(user.position)
            }

            member.position?.let {
                // Origin positions are skipped. The current user's own position passes without the
                // level check, while other members need AuthChecker.isAllowed on their
                // melteVioLevel.
                if (!it.isOrigin() &&
                    (
                        member.memberId == user.userId || Keys.AuthChecker.isAllowed(
                            member.position!!.melteVioLevel!!
                        )
                        )
                ) {
                    selfPositionList.add(it)
                }
            }
        }
        val spotList = Spot.findByGroupId(getContext(), groupId)
        for (spot in spotList) {
            // Spots are added without any origin or permission check.
            selfPositionList.add(UserLocation(spot.latitude, spot.longitude))
        }

        // Weirdoの履歴レコードと現在地・スポットの座標距離を計算し、ユーザーレコードより一定距離以下のWeirdo座標を取得。
        val datumList = mutableListOf<String>()
        // A record within range of several points is added once per point, so the list can hold
        // the same record more than once.
        for (selfPosition in selfPositionList) {
            for (data in historyList2) {
                val distance = DeviceInfoHelper.distanceMeters(
                    selfPosition.latitude,
                    selfPosition.longitude,
                    data.latitude,
                    data.longitude
                )
                // The bound is inclusive: a distance exactly equal to the judgment distance counts
                // as included.
                val included = distance <= judgmentDistance
                if (included) {
                    datumList.add(jsonParser.toJson(data, WeirdoHistory::class.java))
                }
            }
        }
        // When nothing is near, an empty list is still sent.
        notifyOperationResult(
            getQueueType(),
            jsonParser.stringListToJson(datumList),
            Operation.LOAD.value
        )
    }
}
