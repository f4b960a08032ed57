/*
 * Searches members either in a flat list or in a map from group ID to member lists, with every
 * match decided by Member.isMember. It also reports whether a user has an unsafe earthquake status
 * in any group. The object holds no state and never changes the lists or maps it is given.
 */
package app.helper

import app.data.NotificationType
import app.model.Member

/**
 * メンバー情報の検索・操作ヘルパークラス
 */
object MemberRepository {

    /**
     * IDからメンバー情報を検索
     *
     * @param memberID 検索するメンバーID
     * @param members 検索対象のメンバーリスト
     * @return 見つかったメンバー、未発見時null
     */
    fun findMemberByID(memberID: String, members: List<Member>): Member? {
        // Returns the first member in list order that matches, or null when none does.
        return members.find { it.isMember(memberID) }
    }

    /**
     * 全グループからIDに一致するメンバーを検索
     *
     * @param memberID 検索するメンバーID
     * @param memberMap グループメンバーマップ
     * @return 一致したメンバーのリスト
     */
    fun findMembersByID(memberID: String, memberMap: Map<String, List<Member>>): List<Member> {
        // Collects matches across every group, so a user in three groups yields three entries, in
        // map iteration order and then list order. The result is a read-only copy.
        val list = ArrayList<Member>()
        for (entry in memberMap.entries) {
            for (member in entry.value) {
                if (!member.isMember(memberID)) {
                    continue
                }
                list.add(member)
            }
        }
        return list.toList()
    }

    /**
     * 指定ユーザーがいずれかのグループに所属しているか
     */
    fun containsUser(userID: String, memberMap: Map<String, List<Member>>): Boolean =
        findMembersByID(userID, memberMap).isNotEmpty()

    /**
     * グループメンバーを検索
     *
     * @param groupID 検索するグループID
     * @param memberID 検索するメンバーID
     * @param memberMap グループメンバーマップ
     * @return 見つかったメンバー、未発見時null
     */
    fun findMemberInGroup(
        groupID: String,
        memberID: String,
        memberMap: Map<String, List<Member>>
    ): Member? {
        // An unknown group ID returns null at once, without looking in other groups.
        val group = memberMap[groupID] ?: return null
        return group.firstOrNull { it.isMember(memberID) }
    }

    /**
     * 指定ユーザーがアクティブな地震を持っていないかチェック
     *
     * @param userID チェック対象のユーザーID
     * @param membersMap メンバーマップ
     * @return アクティブな地震がない場合はtrue
     */
    fun noActiveEarthquake(userID: String, membersMap: Map<String, List<Member>>): Boolean {
        // Returns false as soon as any entry for userID, in any group, has an earthquake status
        // that is unsafe. Members with no earthquake status are skipped, and an empty map gives
        // true.
        for (entry in membersMap.entries) {
            for (member in entry.value) {
                val status = member.disasterStatus.getStatus(NotificationType.EARTHQUAKE)
                if (status == null) {
                    continue
                }
                if (!member.isMember(userID)) {
                    continue
                }
                if (!status.isUnsafe()) {
                    continue
                }
                return false
            }
        }
        return true
    }
}
