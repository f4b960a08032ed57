/*
 * Models a toolbar as a navigation property, built from a string-keyed map whose keys come from
 * ToolBarProperties. Each value is read with a safe cast, so a missing or wrongly typed entry
 * becomes null or a default, and each button map goes through ToolBarItem.fromMap.
 */
package app.toolbar

import app.resource.ViewIds
import app.screen2.NavAction
import app.screen2.NavProperty

class ToolBar(
    mID: Int,
    mTag: String?,
    mTitle: Int?,
    mTitleText: String?,
    mImage: Int?,
    mRightIButtons: List<ToolBarItem>,
    mLeftIButtons: List<ToolBarItem>
) : NavProperty() {
    private val id = mID
    val tag = mTag
    var title = mTitle
        private set
    var titleText = mTitleText
        private set
    var image = mImage
        private set
    val rightButtons = mRightIButtons
    val leftButtons = mLeftIButtons

    /**
     * Clears the text and the image so only the resource title remains; the constructor itself may
     * hold all three at once.
     */
    fun setTitle(title: Int) {
        this.title = title
        if (this.titleText != null) { this.titleText = null }
        if (this.image != null) { this.image = null }
    }
    fun setTitleText(title: String?) {
        this.titleText = title
        if (this.title != null) { this.title = null }
        if (this.image != null) { this.image = null }
    }

    /**
     * Every toolbar reports RELOAD, whatever its contents.
     */
    override val action get() = NavAction.RELOAD
    override val itemId get() = id

    companion object AnimationFactory {
        fun create(param: Map<String, Any?>): ToolBar = fromMap(param)

        fun fromMap(param: Map<String, Any?>): ToolBar {
            val properties = ToolBarProperties
            // A missing or non-Int id, for example the String "5", falls back to ViewIds.appbar.
            val id = param[properties.idKey]?.let {
                (it as? Int)
            } ?: ViewIds.appbar
            val tag = (param[properties.tagKey] as? String)
            val title = (param[properties.titleKey] as? Int)
            val titleText = (param[properties.titleTextKey] as? String)
            val image = (param[properties.imageKey] as? Int)
            val rightButtons = mutableListOf<ToolBarItem>()
            (param[properties.rightButtonsKey] as? List<*>)?.let {
                // Null entries are dropped before each map is converted.
                for (map in it.filterNotNull() as List<Map<String, Any>>) {
                    rightButtons.add(ToolBarItem.fromMap(map))
                }
            }
            val leftButtons = mutableListOf<ToolBarItem>()
            (param[properties.leftButtonsKey] as? List<*>)?.let {
                for (map in (it as List<Map<String, Any>>)) {
                    leftButtons.add(ToolBarItem.fromMap(map))
                }
            }
            return ToolBar(id, tag, title, titleText, image, rightButtons, leftButtons)
        }
    }
}
