package app.fragment

import app.event3.TrackerEvents
import app.screen2.ItemFragment

/** Hands an item fragment the screen's event sender and its colour-change callback. */
fun ItemFragment.attachTo(controller: TrackerEvents, judge: (String, Map<String, Any?>?) -> Unit) =
    bind(controller, judge)
