package app.helper

import app.model.RegionState

/** The region states of the given region codes, in list order (RegionStateHelper's filter). */
object ItemFilter {
    fun filterByRegionCodes(regionStates: List<RegionState>, regionCodes: List<String>): MutableList<RegionState> =
        RegionStateHelper.filterRegionStatesByCodes(regionStates, regionCodes)
}
