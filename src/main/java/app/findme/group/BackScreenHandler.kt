/*
 * Wraps a SettingGroupFragment as a one-argument callback that hands its map argument to
 * SettingGroupFragment.backScreenBridge3.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class BackScreenHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "backScreen",
    "backScreen(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.backScreenBridge3(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    /**
     * A null argument passes through; a non-Map argument throws ClassCastException.
     */
    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
