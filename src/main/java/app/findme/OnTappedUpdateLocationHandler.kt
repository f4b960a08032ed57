/*
 * Packages onTappedUpdateLocation of the supplied LocateMemberFragment as a function value whose
 * invoke passes its map argument straight through.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class OnTappedUpdateLocationHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "onTappedUpdateLocation", "onTappedUpdateLocation(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).onTappedUpdateLocation(msg)
    }
}
