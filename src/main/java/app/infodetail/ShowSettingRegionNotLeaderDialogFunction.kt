/*
 * Callable bound to an InformationDetailFragment; invoke forwards its parameter map unchanged to
 * showSettingRegionNotLeaderError and returns nothing.
 */
package app.infodetail

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowSettingRegionNotLeaderDialogFunction(instance: Any?) :
    FunctionReferenceImpl(1, instance, InformationDetailFragment::class.java, "showSettingRegionNotLeaderDialog", "showSettingRegionNotLeaderDialog(Ljava/util/Map;)V", 0),
    Function1<Map<String, Any>, Any?> {

    override fun invoke(params: Map<String, Any>) {
        // The receiver must be an InformationDetailFragment, or this cast throws.
        val instance = receiver as InformationDetailFragment
        instance.showSettingRegionNotLeaderError(params)
    }
}
