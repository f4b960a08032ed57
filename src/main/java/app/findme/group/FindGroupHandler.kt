/*
 * Lets a SettingGroupFragment be passed as a one-argument map callback, named findGroup, that
 * delegates to SettingGroupFragment.findGroupBridge.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class FindGroupHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "findGroup",
    "findGroup(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.findGroupBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    /**
     * Routes untyped calls through the typed overload.
     */
    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
