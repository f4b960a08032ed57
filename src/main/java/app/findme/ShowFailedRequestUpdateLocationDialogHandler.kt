/*
 * Makes showFailedRequestUpdateLocationDialog on one LocateMemberFragment usable as a (Map) ->
 * Any? function; invoke casts the stored receiver back to the fragment and forwards the map.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowFailedRequestUpdateLocationDialogHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "showFailedRequestUpdateLocationDialog", "showFailedRequestUpdateLocationDialog(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).showFailedRequestUpdateLocationDialog(msg)
    }
}
