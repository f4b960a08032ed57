/*
 * The reference is reported as endLeaveGroup, while each call forwards the map and the bound
 * fragment to SettingGroupFragment.finishStateBridge4.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class EndLeaveGroupHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "endLeaveGroup",
    "endLeaveGroup(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        // A non-fragment receiver fails here, at call time.
        SettingGroupFragment.finishStateBridge4(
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
