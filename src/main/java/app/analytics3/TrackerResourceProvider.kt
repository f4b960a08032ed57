/*
 * Supplies implementers' integer tracker resource id.
 */
package app.analytics3

interface TrackerResourceProvider {
    val trackerResourceId: Int
}
