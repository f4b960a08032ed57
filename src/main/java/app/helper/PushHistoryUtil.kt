/*
 * Filters push histories against the current time in seconds and looks them up by history ID or
 * push ID. getActivePushHistories drops expired entries and caps the count, and
 * hasUnreadPushHistory reuses it, so both share the same limit. Input order matters, because scans
 * keep or return the earliest qualifying entries.
 */
package app.helper

import app.model.PushHistory
import app.util.TimeAgoFormatter

object PushHistoryUtil {
    /**
     * 有効なプッシュ通知履歴を抽出してフィルタリングする
     *
     * @param pushHistories フィルタリング対象のプッシュ通知履歴
     * @param limit 履歴の最大数
     * @return フィルタリングされた有効な履歴リスト
     */
    fun getActivePushHistories(
        pushHistories: List<PushHistory>,
        limit: Int = 20
    ): List<PushHistory> {
        val active = mutableListOf<PushHistory>()
        // The current time is converted to seconds before being passed to isExpiredBefore, and it
        // is read once so every entry is judged against the same instant.
        val currentTime = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis())
        var count = 0

        for (history in pushHistories) {
            // Expired entries are skipped without counting toward the limit, so the limit caps
            // only kept entries. For example, with limit 20, the result holds at most the first 20
            // unexpired histories.
            if (history.isExpiredBefore(currentTime)) {
                continue
            }
            active.add(history)
            count++
            if (count >= limit) {
                break
            }
        }

        return active
    }

    /**
     * IDからプッシュ通知履歴を検索
     *
     * @param pushHistoryID 検索するプッシュ通知履歴ID
     * @param pushHistories 検索対象のリスト
     * @return 見つかったPushHistory、未発見時null
     */
    fun findPushHistoryByID(
        pushHistoryID: String,
        pushHistories: List<PushHistory>
    ): PushHistory? {
        // Returns the first history whose ID matches, or null.
        for (history in pushHistories) {
            if (history.pushHistoryId == pushHistoryID) {
                return history
            }
        }
        return null
    }

    /**
     * 指定されたpushIdに最初に一致したPushHistoryを、有効な場合に返す
     *
     * @param pushId 検索するプッシュ通知のID
     * @param pushHistories 検索対象のPushHistoryリスト
     * @return 有効なPushHistoryが見つかればその履歴、なければnull
     */
    fun findUnexpiredPushHistory(
        pushId: String,
        pushHistories: List<PushHistory>
    ): PushHistory? {
        val currentTime = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis())
        for (history in pushHistories) {
            if (history.pushId != pushId) {
                continue
            }
            // Only the first history with this pushId is considered. If it has expired, the loop
            // stops and returns null even when a later entry with the same pushId is still valid.
            if (history.isExpiredBefore(currentTime)) {
                break
            }
            return history
        }
        return null
    }

    /**
     * 有効なプッシュ通知履歴に未読が存在するかをチェックする
     *
     * @param pushHistories チェック対象のプッシュ通知履歴
     * @param limit チェックする履歴の最大数
     * @return 未読が存在する場合はtrue、しない場合はfalse
     */
    fun hasUnreadPushHistory(
        pushHistories: List<PushHistory>,
        limit: Int = 20
    ): Boolean {
        var hasUnread = false
        val validHistories = getActivePushHistories(pushHistories, limit)

        // Only entries within the active, limited list are checked, so unread histories beyond the
        // limit do not count.
        for (history in validHistories) {
            if (!history.isRead) {
                hasUnread = true
            }
        }

        return hasUnread
    }
}
