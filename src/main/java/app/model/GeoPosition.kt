package app.model

/** A member's or user's position is a UserLocation. */
typealias GeoPosition = UserLocation
