/*
 * Callable bound to an InformationDetailFragment that forwards its parameter map to
 * presentRegister.
 */
package app.infodetail

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GoRegisterAccountFunction(instance: Any?) :
    FunctionReferenceImpl(1, instance, InformationDetailFragment::class.java, "goRegisterAccount", "goRegisterAccount(Ljava/util/Map;)V", 0),
    Function1<Map<String, Any>, Any?> {

    override fun invoke(params: Map<String, Any>) {
        // The cast throws when the bound receiver is null or of another type.
        val instance = receiver as InformationDetailFragment
        instance.presentRegister(params)
    }
}
