/*
 * Two location-send dialog steps, confirm then complete, each with its own id.
 */
package app.event3

//位置情報送信処理のダイアログ表示処理
enum class SendLocationDialog {
    SHOW_CONFIRM_SEND_LOCATION_DIALOG,
    SHOW_COMPLETE_SEND_LOCATION_DIALOG,
    ;
    val id get() = SendLocationDialog::class.simpleName + "." + this.name
}
