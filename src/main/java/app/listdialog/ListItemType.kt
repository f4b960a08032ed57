/*
 * Row kinds for the dialog list, each with the code that items store under VIEW_TYPE.
 */
package app.listdialog

enum class ListItemType(val code: Int) {
    TITLE(0),
    MAIN_BUTTON(1),
    TEXT_BUTTON(2),
    SPACE(3),

    NOTIFICATION_AUTH_ITEM(1000)
}
