/*
 * Builds the rows of the weirdo detail group list. loadProperties lets the base class load first,
 * then looks up a factory by the type string and appends that factory's rows to properties. The
 * WEIRDO_GROUP factory walks each group and adds a header, then either one empty-history message
 * row or one row per member. For each member it picks between a plain member row and a located
 * member row that carries an auth kind and a distance. The tap callback given at construction is
 * passed to every created item and is also set as the base class's actionFunc.
 */
package weirdo.detail

import android.content.Context
import app.data.Keys
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.model.WeirdoHistory
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import here.button.item.GroupItem
import here.button.item.MemberGroupItem
import here.button.item.MemberItem
import here.button.item.MessageItem
import here.button.item.SeparatorItem
import jp.pririvel.consumer.android.service.IntegerResources

class WeirdoGroupListProvider(mTappedFunc: ((String, Map<String, Any>?) -> Unit)?) :
    PropertyManager() {

    private val tappedFunc: ((String, Map<String, Any>?) -> Unit)? = mTappedFunc

    init {
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    /**
     * Keyed by the type string given to loadProperties; a type that is not listed here adds no
     * rows from this class.
     */
    private var factories2: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = mapOf(
        "WEIRDO_GROUP" to ::createWeirdoGroupSet,
        "FAQ" to ::createFAQSet
    )

    private fun createFAQSet(context: Context, param: Map<String, Any>): List<PropertyItem> {

        val temp = mapOf<String, Any>()

        // Yields a single separator row built from an empty map; param is not read.
        return listOf(SeparatorItem.create(temp, tappedFunc))
    }

    /**
     * 位置情報なしのmember itemを追加する
     */
    private fun addMemberItem(ret: MutableList<PropertyItem>, group: Group, member: Member) {
        val temp = mapOf(
            "MEMBER" to member,
            "GROUP" to group
        )
        // Used for every member whose history has no usable location or whose distance is out of
        // range.
        ret.add(MemberGroupItem.create(temp, tappedFunc))
    }

    /**
     * 渡されたデータから履歴情報のPropertySetを作る
     *
     * WeirdoHistoryに位置情報が入っていたら位置情報付きのmemberを表示する
     *
     * なければ
     * memberのみの表示
     */
    private fun createWeirdoGroupSet(context: Context, param: Map<String, Any>): List<PropertyItem> {
        val ret = mutableListOf<PropertyItem>()
        // A missing or wrongly typed WEIRDO, MEMBER or GROUP entry yields no rows at all.
        val weirdo = param["WEIRDO"] as? WeirdoHistory ?: return emptyList()
        val members =
            param["MEMBER"] as? Map<String, List<Member>> ?: return emptyList()
        val groups = param["GROUP"] as? List<Group> ?: return emptyList()
        for (group in groups) {
            // Groups without an id, or with no member list under that id, get no header and no
            // rows.
            val gid = group.groupId ?: continue

            val groupMemberList = members[gid] ?: continue
            // ヘッダー
            val groupDictionary = mapOf("GROUP" to group)
            ret.add(GroupItem.create(groupDictionary, tappedFunc))

            // グループIDをキーにweirdoの中から取り出す
            val wgroup = weirdo.groups?.firstOrNull {
                // Picks the first history group whose GID field equals this group's id; a field
                // that is not a string never matches.
                it[WeirdoHistory.GroupPart.GID.value] as? String == gid
            }

            // With no history for the group, the header is followed by one message row built from
            // an empty map instead of member rows.
            if (wgroup == null) {
                // rowに空の履歴をbodyに追加
                val messageDictionary = mapOf<String, Any>()
                ret.add(MessageItem.create(messageDictionary, tappedFunc))
                continue
            }

            val wmembers = wgroup[WeirdoHistory.GroupPart.MEMBERS.value] as? List<Map<String, Any>>
            if (wmembers.isNullOrEmpty()) {
                // rowに空の履歴をbodyに追加
                val messageDictionary = mapOf<String, Any>()
                ret.add(MessageItem.create(messageDictionary, tappedFunc))
                continue
            }
            // ここまで来たら、少なくとも履歴が1つはあるはず
            for (member in groupMemberList) {
                val idhistory = wmembers.firstOrNull {
                    it[WeirdoHistory.QueryField.MID.value] as? String == member.memberId
                }

                // A member with no history entry, or with an empty one, gets a plain member row.
                if (idhistory.isNullOrEmpty()) {
                    addMemberItem(ret, group, member)
                    continue
                }

                // 位置情報
                val locationDic = idhistory[WeirdoHistory.QueryField.LOCATION.value] as? Map<String, Any>

                if (locationDic == null) {
                    // データはあるけど位置情報がない場合
                    addMemberItem(ret, group, member)
                    continue
                }

                val userLocation = UserLocation(locationDic)

                // 位置情報は作られているか
                val ts = userLocation.updatedAt

                // Checked before isOrigin, so a zero timestamp shows as DETAIL with distance 0.0
                // even when the location is the origin.
                if (ts == 0L) {
                    // ts = 0 はDETAILとして扱う
                    val locationDetailDictionary = mapOf(
                        "MEMBER" to member,
                        "POSITION" to userLocation,
                        "GROUP" to group,
                        "AUTH_TYPE" to Keys.AuthKind.DETAIL,
                        "DISTANCE" to 0.0
                    )
                    ret.add(MemberItem.create(locationDetailDictionary, tappedFunc))
                    continue
                }

                // A location at the origin with a nonzero timestamp is shown as NEVER.
                if (userLocation.isOrigin()) {
                    // originの場合はNEVERとして扱う
                    val locationDetailDictionary = mapOf(
                        "MEMBER" to member,
                        "POSITION" to userLocation,
                        "GROUP" to group,
                        "AUTH_TYPE" to Keys.AuthKind.NEVER,
                        "DISTANCE" to 0.0
                    )
                    ret.add(MemberItem.create(locationDetailDictionary, tappedFunc))
                    continue
                }
                // ここまで来れば、hitがあって、位置情報がある

                val distance =
                    idhistory[WeirdoHistory.QueryField.DISTANCE.value] as? Double
                // The limit is an integer resource compared with the history's double. With a
                // limit of 500, a distance of 500.0 is shown with its location, while 500.5 or a
                // missing distance falls back to a plain member row.
                if (distance == null || distance > context.resources.getInteger(IntegerResources.weirdo_judgment_distance)) {
                    // すでに距離が届かないことが判明している場合
                    addMemberItem(ret, group, member)
                    continue
                }

                // 表示 (許可の種類がなければNEVER)
                val authKind = idhistory[WeirdoHistory.QueryField.AUTH_TYPE.value] as? Double ?: Keys.AuthKind.NEVER.code.toDouble()

                // The auth type is stored as a double and truncated, so 2.0 becomes fromValue(2);
                // without the field, the row uses NEVER's code.
                val locationDetailDictionary = mapOf(
                    "MEMBER" to member,
                    "POSITION" to userLocation,
                    "GROUP" to group,
                    "AUTH_TYPE" to Keys.AuthKind.fromValue(authKind.toInt()),
                    "DISTANCE" to distance
                )

                ret.add(MemberItem.create(locationDetailDictionary, tappedFunc))
            }
        }

        // Rows come out in group order, each header followed by its message row or its member
        // rows.
        return ret.toList()
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        if (factories2 == null) return
        val factory_ = factories2!![type]
        if (factory_ != null) {
            // The factory's rows are appended after whatever properties holds once the base call
            // returns.
            properties = properties.plus(factory_(context, param as Map<String, Any>)).toMutableList()
        }
    }

    companion object {
        fun create(tappedFunc: ((String, Map<String, Any>?) -> Unit)?): WeirdoGroupListProvider {
            return WeirdoGroupListProvider(tappedFunc)
        }
    }
}
