// Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core 0.9.6.0),
// whose served build needs the pre-AndroidX support library.
package com.afollestad.materialdialogs

/** The button of a dialog that was pressed. */
enum class DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
