package app.helper

import app.model.RegionState

/** Picks the region states of the given codes out of an untyped result list. */
object ModelConverter {
    fun convertList(items: List<*>, regionCodes: List<String>): MutableList<RegionState> =
        RegionStateHelper.filterRegionStatesByCodes(items.filterIsInstance<RegionState>(), regionCodes)
}
