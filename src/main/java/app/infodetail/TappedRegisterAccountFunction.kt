/*
 * Callable bound to an InformationDetailFragment whose invoke passes the parameter map on to
 * onTapRegisterAccount.
 */
package app.infodetail

import kotlin.jvm.internal.FunctionReferenceImpl

internal class TappedRegisterAccountFunction(instance: Any?) :
    FunctionReferenceImpl(1, instance, InformationDetailFragment::class.java, "tappedRegisterAccount", "tappedRegisterAccount(Ljava/util/Map;)V", 0),
    Function1<Map<String, Any>, Any?> {

    override fun invoke(params: Map<String, Any>) {
        // Throws when the receiver is null or of another type.
        val instance = receiver as InformationDetailFragment
        instance.onTapRegisterAccount(params)
    }
}
