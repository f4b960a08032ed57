/*
 * Member-related keys. Each value is the name lowercased with Locale.ROOT, so
 * POSITION_SHARE_LEVELS becomes "position_share_levels" whatever the device locale.
 */
package app.data

import java.util.Locale

enum class MemberField : Keys.ValueProvider {

    GROUP_ID,
    MEMBER_ID,
    NAME,
    AVATAR_URL,
    POSITION_SHARE_LEVEL,
    IS_LEADER,
    EMAIL,
    PHONE_NUMBER,
    HAS_LINE_ACCOUNT,

    MEMBER,
    STATUS,
    STATUS_UPDATED_AT,
    DISASTER_STATUS,
    POSITION_SHARE_LEVELS,
    LOCATION,
    BATTERY,

    INVITE_CODE,

    ;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
