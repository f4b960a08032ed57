package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.WeatherTabRequests
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Callback adapter bridging a two-argument callback bound to an [_M_Push] to
 * [WeatherTabRequests.onUpdateLastViewWeatherTabID].
 */
class OnUpdateLastViewWeatherTabIdAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, WeatherTabRequests::class.java, "onUpdateLastViewWeatherTabID", "onUpdateLastViewWeatherTabID(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A null or wrong-typed first argument throws before the call. The Map generic types are not
     * verified, because they are erased at runtime.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast per call. The target name ends in TabID, matching the signature string
     * exactly, even though this class name ends in TabId.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        WeatherTabRequests.onUpdateLastViewWeatherTabID(receiver as _M_Push, p0, p1)
    }
}
