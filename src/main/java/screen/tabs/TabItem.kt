/*
 * Describes one tab and eagerly creates its fragment from the given class when the item is built,
 * so that class needs a no-argument constructor.
 */
package screen.tabs

import androidx.fragment.app.Fragment
import app.analytics3.TrackerSendMode
import app.event3.TrackerEvents
import app.screen2.ItemFragment

class TabItem(
        val mID:Int,
        val mItemText:Int,
        val mItemImage:Int,
        val mIsDefault:Boolean,
        var mPresentParameter:Map<String, Any?>?,
        val mAddColorView:(String, Map<String, Any?>?) -> Unit,
        val mInout: TrackerEvents,
        val mFragmentClass: Class<out Fragment>,
        val mTracker:TrackerSendMode
    ) {
    val id: Int get() = mID
    val isDefault: Boolean get() = mIsDefault
    val itemClass: Class<out Fragment> get() = mFragmentClass
    val trackerMode: TrackerSendMode get() = mTracker

    var fragment:Fragment = mFragmentClass.getDeclaredConstructor().newInstance()

    /**
     * Only ItemFragment instances get the present parameter and callbacks; later changes to
     * mPresentParameter are not pushed to the fragment.
     */
    init{
        (fragment as? ItemFragment)?.let {
            it.updatePresentParameter(mPresentParameter)
            it.setCallbacks(mInout, mAddColorView)
        }
    }
}
