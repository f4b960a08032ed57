package jp.pririvel.consumer.android.screen.base.activity

import app.screen.response.HeavyRainDialogLoader
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [HeavyRainDialogLoader.onLoadHeavyRainDialog] to a two-argument callback bound to an [_M_Push]. */
class OnLoadHeavyRainDialogAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, HeavyRainDialogLoader::class.java, "onLoadHeavyRainDialog", "onLoadHeavyRainDialog(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A null or wrong-typed first argument throws here. The Map generic types are unchecked, so
     * only the outer Map type is verified.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is the constructor's obj, cast on every call. A non-_M_Push receiver builds
     * fine but throws when this method is invoked.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        HeavyRainDialogLoader.onLoadHeavyRainDialog(receiver as _M_Push, p0, p1)
    }
}
