package app.helper

import app.model.RegionState

/** The home card's pick of the watched regions' state, by RegionStateHelper's rules. */
object RegionMerger {
    fun filterByRegions(regionStateList: List<RegionState>, myRegions: List<String>): MutableList<RegionState> =
        RegionStateHelper.filterRegionStatesByCodes(regionStateList, myRegions)

    fun pickRegionState(regionStates: MutableList<RegionState>): RegionState? =
        RegionStateHelper.findFirstActiveRegionState(regionStates)
}
