/*
 * Adapts startRequestUpdateLocation on the supplied LocateMemberFragment to a function that takes
 * a string-keyed map, which invoke passes through without change.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class StartRequestUpdateLocationHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "startRequestUpdateLocation", "startRequestUpdateLocation(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).startRequestUpdateLocation(msg)
    }
}
