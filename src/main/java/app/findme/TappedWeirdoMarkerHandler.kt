/*
 * Passes each message map to tappedWeirdoMarker after casting the stored receiver back to
 * LocateMemberFragment; the Unit result satisfies the declared Any? return type.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * LocateMemberFragment.tappedWeirdoMarker への関数参照
 *
 * マーカータップ時のイベントを受け取る
 */
class TappedWeirdoMarkerHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "tappedWeirdoMarker", "tappedWeirdoMarker(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).tappedWeirdoMarker(msg)
    }
}
