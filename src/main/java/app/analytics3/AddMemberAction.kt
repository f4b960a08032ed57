/*
 * Two add-member tracking events, each exposing a string resource id through TrackableEvent's
 * trackerResourceId.
 */
package app.analytics3

import app.config.StringResources

enum class AddMemberAction(override val trackerResourceId: Int) : TrackableEvent {
    ADD_MEMBER_SHOW(StringResources.event_add_member_show),
    ADD_MEMBER_TAPPPED_BUTTON(StringResources.event_add_member_tapped_button),
}
