/*
 * Describes one tab and creates its fragment at construction through the class's no-argument
 * constructor. When that fragment is an ItemFragment, it receives the present parameters and
 * handlers right away.
 */
package app.tabs

import androidx.fragment.app.Fragment
import app.analytics3.TrackerSendMode
import app.event3.TrackerEvents
import app.screen2.ItemFragment

class TabItem(
    val tabId: String,
    var itemText: String,
    val itemDataId: String,
    private var presentParameters: Map<String, Any>?,
    private val addColorView: (String, Map<String, Any?>?) -> Unit,
    private val inout: TrackerEvents,
    val fragmentClass: Class<out Fragment>,
    val tracker: TrackerSendMode
) {
    /**
     * Throws if fragmentClass has no accessible no-argument constructor.
     */
    val fragment: Fragment? = fragmentClass.getDeclaredConstructor().newInstance()

    init {
        (fragment as? ItemFragment)?.updatePresentParameter(presentParameters)
        (fragment as? ItemFragment)?.setHandlers(inout, addColorView)
    }
}
