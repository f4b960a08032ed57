/*
 * Enumerates group field keys; value lowercases each name with Locale.ROOT.
 */
package app.data

import java.util.Locale

enum class GroupKey : Keys.ValueProvider {
    ID,
    GID,
    GROUP_ID,
    NAME,
    AVATAR_URL,
    LESSON_MODE,
    AVAILABLE,
    RECEIPT_STATE,
    CAPACITY,
    PRODUCT_ID,
    MEMBERS,
    LEADER_ID,
    LEADER_NAME,
    SELECT_REGIONS,
    SETTING_REGIONS,
    GROUP;


    /**
     * GID, GROUP_ID and ID stay distinct keys, giving "gid", "group_id" and "id".
     */
    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
