/*
 * Callable bound to an InformationDetailFragment; invoke passes the parameter map straight to
 * findMe.
 */
package app.infodetail

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FindMeFunction(instance: Any?) :
    FunctionReferenceImpl(1, instance, InformationDetailFragment::class.java, "findMe", "findMe(Ljava/util/Map;)V", 0),
    Function1<Map<String, Any>, Any?> {

    override fun invoke(params: Map<String, Any>) {
        // Throws if the bound receiver is not that fragment.
        val instance = receiver as InformationDetailFragment
        instance.findMe(params)
    }
}
