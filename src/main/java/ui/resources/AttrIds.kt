/*
 * Re-exports four attribute ids from app.resource.R so the views reach them through one object.
 */
package ui.resources

import app.resource.R

/**
 * Theme attributes read by the help-desk views.
 */
object AttrIds {
    val bottomSheetBackgroundColor = R.attr.bottomSheetBackgroundColor
    val bottomSheetMessageTextColor = R.attr.bottomSheetMessageTextColor
    val bottomSheetActionTextColor = R.attr.bottomSheetActionTextColor
    val messageCellRadiusSize = R.attr.messageCellRadiusSize
}
