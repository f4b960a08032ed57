/*
 * Forwards each message map it is invoked with to goIxviRel, first casting the stored receiver
 * back to LocateMemberFragment; the call returns Unit.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to goIxviRel on the supplied fragment.
 */
class GoIxviRelHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "goIxviRel", "goIxviRel(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).goIxviRel(msg)
    }
}
