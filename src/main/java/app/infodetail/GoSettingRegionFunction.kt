/*
 * Lets a bound InformationDetailFragment be called as a one-argument function; invoke forwards the
 * map to presentSettingRegionState.
 */
package app.infodetail

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GoSettingRegionFunction(instance: Any?) :
    FunctionReferenceImpl(1, instance, InformationDetailFragment::class.java, "goSettingRegion", "goSettingRegion(Ljava/util/Map;)V", 0),
    Function1<Map<String, Any>, Any?> {

    override fun invoke(params: Map<String, Any>) {
        // Fails with a cast exception unless the receiver is that fragment.
        val instance = receiver as InformationDetailFragment
        instance.presentSettingRegionState(params)
    }
}
