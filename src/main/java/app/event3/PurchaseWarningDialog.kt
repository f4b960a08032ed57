/*
 * Holds one warning constant; its id is "PurchaseWarningDialog.WARNING_DOUBLE_PURCHASE".
 */
package app.event3

// 二重購入の警告
enum class PurchaseWarningDialog {
    WARNING_DOUBLE_PURCHASE,
    ;
    val id get() = PurchaseWarningDialog::class.simpleName + "." + this.name
}
