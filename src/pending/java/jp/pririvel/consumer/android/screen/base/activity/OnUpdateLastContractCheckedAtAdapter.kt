package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.ContractCheckedAtFlag
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [ContractCheckedAtFlag.onUpdateLastContractCheckedAt] to a two-argument callback bound to an [_M_Push]. */
class OnUpdateLastContractCheckedAtAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, ContractCheckedAtFlag::class.java, "onUpdateLastContractCheckedAt", "onUpdateLastContractCheckedAt(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A null or wrong-typed first argument throws before ContractCheckedAtFlag is reached. The Map
     * cast checks only the raw type, because its generic types are erased.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast on each call rather than at construction. A non-_M_Push obj is accepted
     * by the constructor and throws only here.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        ContractCheckedAtFlag.onUpdateLastContractCheckedAt(receiver as _M_Push, p0, p1)
    }
}
