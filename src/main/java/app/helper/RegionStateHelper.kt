/*
 * Narrows region states to a set of region codes and picks the first warning-bearing state after
 * sorting by origin time. The two functions are independent; the second reorders the list it
 * receives.
 */
package app.helper

import app.model.RegionState

/**
 * 地域別情報のヘルパークラス
 */
object RegionStateHelper {

    /**
     * 地域別情報リストを抽出してフィルタリングする
     *
     * 各地域コードに対応する地域別情報をフィルタリングして返す
     *
     * @param regionStates 地域別情報リスト
     * @param regionCodes 地域コードリスト
     * @return フィルタリングされた地域別情報リスト
     */
    fun filterRegionStatesByCodes(
        regionStates: List<RegionState>,
        regionCodes: List<String>
    ): MutableList<RegionState> {
        // The codes go into a set for fast lookups. Output order follows regionStates, not
        // regionCodes, and duplicate states are kept.
        val regionCodeSet: MutableSet<String> = LinkedHashSet(regionCodes)
        val filteredList: MutableList<RegionState> = ArrayList()
        for (state in regionStates) {
            // States with a null regionCode are always dropped.
            val regionCode = state.regionCode ?: continue
            if (!regionCodeSet.contains(regionCode)) {
                continue
            }
            filteredList.add(state)
        }
        return filteredList
    }

    /**
     * アクティブなRegionStateを取得する
     *
     * ORIGIN_TIME_SEC_DESC でリストをソートし、
     * 最初に警報を持つ地域別情報を返す
     *
     * @param regionStates ソート対象の地域別情報リスト
     * @return アクティブなRegionState、無い場合はnull
     */
    fun findFirstActiveRegionState(regionStates: MutableList<RegionState>): RegionState? {
        // The caller's list is sorted in place, so the caller sees it reordered. The state
        // returned is the first with a warning in ORIGIN_TIME_SEC_DESC order, and null when no
        // state has one.
        DisasterSorter.sortDisasters(
            regionStates,
            DisasterSorter.SortOrder.ORIGIN_TIME_SEC_DESC
        )
        for (state in regionStates) {
            if (state.hasWarn()) {
                return state
            }
        }
        return null
    }
}
