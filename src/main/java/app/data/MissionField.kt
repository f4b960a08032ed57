/*
 * Names the mission keys as lowercased constant names, so D_POINTS yields "d_points".
 */
package app.data

import java.util.Locale

enum class MissionField: Keys.ValueProvider{
    TARGET_YM,
    MISSION_TYPE,
    MISSION_TYPE_DETAIL,
    POINT,
    D_POINTS,
    ACCOMPLISH_STATE,
    MISSIONS;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
