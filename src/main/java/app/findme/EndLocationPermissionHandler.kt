/*
 * Wraps a LocateMemberFragment as a one-argument function: invoking it with a message map forwards
 * that map to endLocationPermission on the bound fragment.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class EndLocationPermissionHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "endLocationPermission", "endLocationPermission(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).endLocationPermission(msg)
    }
}
