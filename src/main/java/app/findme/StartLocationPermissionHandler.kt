/*
 * Exposes startLocationPermission on the given LocateMemberFragment as a one-argument function;
 * the map passed to invoke reaches the method unchanged.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class StartLocationPermissionHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "startLocationPermission", "startLocationPermission(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).startLocationPermission(msg)
    }
}
