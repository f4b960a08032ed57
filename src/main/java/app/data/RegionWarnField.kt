/*
 * Region warning field keys, whose value is the name lowercased with Locale.ROOT.
 */
package app.data

import java.util.Locale

enum class RegionWarnField : Keys.ValueProvider {
    ID, WARN, REGION_STATE, CURRENT_REGION_CODE;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
