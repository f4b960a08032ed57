/*
 * Forwards each message map to tappedConfirmRequestUpdateLocationDialog on the fragment bound at
 * construction, after casting the stored receiver back to LocateMemberFragment; the call returns
 * Unit.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class TappedConfirmRequestUpdateLocationDialogHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "tappedConfirmRequestUpdateLocationDialog", "tappedConfirmRequestUpdateLocationDialog(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).tappedConfirmRequestUpdateLocationDialog(msg)
    }
}
