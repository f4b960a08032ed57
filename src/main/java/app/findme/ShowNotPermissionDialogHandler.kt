/*
 * Binds showNotPermissionDialog of a LocateMemberFragment into a function object that forwards
 * each message map it receives and returns Unit.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowNotPermissionDialogHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "showNotPermissionDialog", "showNotPermissionDialog(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).showNotPermissionDialog(msg)
    }
}
