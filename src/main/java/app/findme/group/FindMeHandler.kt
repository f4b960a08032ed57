/*
 * Bound reference reported as findMe; both invoke overloads end in
 * SettingGroupFragment.findMeBridge with the receiver given at construction.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class FindMeHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "findMe",
    "findMe(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        // The constructor argument must be a SettingGroupFragment.
        SettingGroupFragment.findMeBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
