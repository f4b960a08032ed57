/*
 * Two-argument reference named onChangedMe forwarding a String and any value to
 * SettingGroupFragment.memberChangedBridge.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class OnChangedMeHandler(o: Any?): FunctionReferenceImpl(
    2,
    o,
    SettingGroupFragment::class.java,
    "onChangedMe",
    "onChangedMe(Ljava/lang/String;Ljava/lang/Object;)V",
    0
), Function2<Any?, Any?, Any?> {

    operator fun invoke(p0: String, p1: Any?) {
        SettingGroupFragment.memberChangedBridge(
            this.receiver as SettingGroupFragment,
            p0,
            p1
        )
    }

    /**
     * A null or non-String first argument makes the cast throw; the second is passed unchanged.
     */
    override fun invoke(p0: Any?, p1: Any?) {
        this.invoke(
            p0 as String,
            p1
        )
    }
}
