/*
 * Contract for events that expose a string resource id used for tracking.
 */
package app.analytics3

interface TrackableEvent {
    val trackerResourceId: Int
}
