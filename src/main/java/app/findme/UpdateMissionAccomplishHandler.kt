/*
 * Wraps updateMissionAccomplish of a bound LocateMemberFragment as a one-argument function; each
 * invoke forwards its message map unchanged.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class UpdateMissionAccomplishHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "updateMissionAccomplish", "updateMissionAccomplish(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).updateMissionAccomplish(msg)
    }
}
