/*
 * Calls showCompleteRequestUpdateLocationDialog on the bound LocateMemberFragment whenever invoked
 * and hands over the message map; the base class also records the method's name and JVM signature.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowCompleteRequestUpdateLocationDialogHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "showCompleteRequestUpdateLocationDialog", "showCompleteRequestUpdateLocationDialog(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).showCompleteRequestUpdateLocationDialog(msg)
    }
}
