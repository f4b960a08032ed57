/*
 * Models one region row in the settings list with its check state. Rows are built from the
 * RegionCode values and turned into a nested parameter map for the check box row, and createAll
 * marks each code as on when it appears in the given list.
 */
package app.settings.region

import app.data.RegionCode

class RegionCheckItem(
    val mID: String,
    val mTextID: Int,
    val mIndex: Int,
    private var mIsOn: Boolean,
) {

    companion object Factory {
        fun create(id: String, textId: Int, index: Int, isOn: Boolean): RegionCheckItem {
            return RegionCheckItem(id, textId, index, isOn)
        }

        /**
         * The index follows RegionCode order, not the order of ids, and ids absent from RegionCode
         * are ignored. For example, with three codes and ids holding only the second, indices 0 to
         * 2 are made and only index 1 is on.
         */
        fun createAll(ids: List<String>): List<RegionCheckItem> {
            val list = mutableListOf<RegionCheckItem>()
            RegionCode.values().forEachIndexed { index, regionCode ->
                val isOn = ids.contains(regionCode.code)
                list.add(create(regionCode.code, regionCode.nameResourceId, index, isOn))
            }
            return list
        }
    }

    fun setIsOn(isOn: Boolean) {
        mIsOn = isOn
    }

    // Parameters handed to the check box view holder
    fun toParams(): Map<String, Any> {
        return mapOf(
            "SET_TYPE" to "CHECK_BOX",
            "CHECK_BOX_PARAMETER" to mapOf(
                "ACTION_TYPE" to "CHANGE_ON",
                "ACTION_PARAM" to mapOf(
                    "REGION_STATE_CODE" to mID,
                    "INDEX" to mIndex,
                ),
            ),
            "TEXT_ID" to mTextID,
            "ID" to mID,
            "IS_ON" to mIsOn,
        )
    }
}
