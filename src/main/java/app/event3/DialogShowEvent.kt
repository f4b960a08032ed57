/*
 * Lists dialogs and overlays that can be shown, from disaster and heavy-rain alerts to permission
 * and review prompts, plus HIDE_TUTORIAL and HIDE entries.
 */
package app.event3

/*
ダイアログ表示処理
 */
enum class DialogShowEvent {
    SHOW_DISASTER,

    SHOW_HEAVY_RAIN,
    SHOW_WEIRDO,
    SHOW_REPORT_SAFE,

    SHOW_ERROR,
    SHOW_INDICATOR,
    SHOW_SIMPLE,
    SHOW_CONFIRM,
    SHOW_PROGRESS,
    SHOW_POST_LOCATION_CHAT,
    SHOW_POST_SHELTER_CHAT,
    SHOW_REQUEST_UPDATE_LOCATION,
    SHOW_NOTIFICATION_AUTH,
    SHOW_DISCLOSURE_USE_LOCATION,
    SHOW_REVIEW_PROMOTION_ASK,
    SHOW_REVIEW_PROMOTION_GO_STORE,
    SHOW_ENABLE_LOCATION,
    SHOW_PERMIT_USE_LOCATION,
    SHOW_PERMIT_USE_LOCATION_ACCURACY,
    SHOW_IGNORE_BATTERY_OPTIMIZE,
    SHOW_VERSION_UP_RECOMMEND,
    SHOW_GV_D_POINT_CAMPAIGN_GOT_POINT,
    SHOW_TUTORIAL,
    HIDE_TUTORIAL,
    HIDE,
    ;
    /**
     * The prefix separates these ids from similar names elsewhere, e.g. "DialogShowEvent.HIDE"
     * versus "VisibilityToggle.HIDE".
     */
    val id get() = DialogShowEvent::class.simpleName + "." + this.name
}
