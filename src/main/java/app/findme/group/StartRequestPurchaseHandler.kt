/*
 * Wraps the fragment as a map callback reported as startRequestPurchase that delegates to
 * SettingGroupFragment.formBridge.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class StartRequestPurchaseHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "startRequestPurchase",
    "startRequestPurchase(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        // The receiver is the object given to the constructor, cast per call.
        SettingGroupFragment.formBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    override fun invoke(p0: Any?) {
        this.invoke(p0 as Map<String, Any>?)
    }
}
