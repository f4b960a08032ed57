/*
 * Wraps requestPutBattery of a LocateMemberFragment as a one-argument function; invoking it
 * delivers the message map to that method unchanged.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class RequestPutBatteryHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "requestPutBattery", "requestPutBattery(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).requestPutBattery(msg)
    }
}
