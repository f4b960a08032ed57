/*
 * Holds one toolbar button's image, text, id and action type, built by fromMap with safe casts so
 * an absent or wrongly typed key yields null.
 */
package app.toolbar

class ToolBarItem(
    private val mImage: Int?,
    private val mText: Int?,
    private val mID: Int?,
    private val mActionType: ToolBarProperties.ToolBarButtonType?
) {
    val image get() = mImage
    val text get() = mText
    val id get() = mID
    companion object {
        /**
         * The action type must be the enum value itself, not its name.
         */
        fun fromMap(param: Map<String, Any>): ToolBarItem = ToolBarItem(
            mImage = (param[ToolBarProperties.buttonImageKey] as? Int),
            mText = (param[ToolBarProperties.buttonTextKey] as? Int),
            mID = (param[ToolBarProperties.buttonIdKey] as? Int),
            mActionType = (param[ToolBarProperties.buttonActionTypeKey] as? ToolBarProperties.ToolBarButtonType)
        )
    }
}
