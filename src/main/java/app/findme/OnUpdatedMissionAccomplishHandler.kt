/*
 * Forwards message maps to onUpdatedMissionAccomplish on the fragment bound at construction; the
 * name and JVM signature given to the base class identify that target.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class OnUpdatedMissionAccomplishHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "onUpdatedMissionAccomplish", "onUpdatedMissionAccomplish(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).onUpdatedMissionAccomplish(msg)
    }
}
