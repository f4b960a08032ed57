/*
 * Binds a LocateMemberFragment into a callable that takes a string-keyed map; each invoke passes
 * the map straight to its endRequestUpdateLocation method.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class EndRequestUpdateLocationHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "endRequestUpdateLocation", "endRequestUpdateLocation(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).endRequestUpdateLocation(msg)
    }
}
