/*
 * A plain SYNC plus variants tagged for weirdo, home, member location and chat.
 */
package app.event3

enum class SyncTrigger {
    SYNC,
    SYNC_FOR_RELOAD_WEIRDO,
    SYNC_FOR_RELOAD_HOME,
    SYNC_FOR_RELOAD_MEMBER_LOCATION,
    SYNC_CHAT,
    ;
    val id get() = SyncTrigger::class.simpleName + "." + this.name
}
