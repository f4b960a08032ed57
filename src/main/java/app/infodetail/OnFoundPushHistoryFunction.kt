package app.infodetail

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to onFoundPushHistory; invoke casts the receiver and forwards params to
 * loadDetail.
 */
internal class OnFoundPushHistoryFunction(instance: Any?) :
    FunctionReferenceImpl(1, instance, InformationDetailFragment::class.java, "onFoundPushHistory", "onFoundPushHistory(Ljava/util/Map;)V", 0),
    Function1<Map<String, Any>, Any?> {

    override fun invoke(params: Map<String, Any>) {
        val instance = receiver as InformationDetailFragment
        instance.loadDetail(params)
    }
}
