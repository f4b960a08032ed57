/*
 * Contract for recording a tracked event by type and tag, with an optional parameter map
 * defaulting to null.
 */
package app.event3

interface TrackerEvents {
    fun register(type: String, tag: String, param: Map<String, Any?>? = null)
}
