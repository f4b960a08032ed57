/*
 * Holds the colours and button visibility for the article viewer header. By default every colour
 * is 0 and both the share and back buttons are hidden. ArticleHeaderAction lists the actions a
 * menu click can report.
 */
package zendesk.ui.android.conversation.articleviewer.articleheader

internal data class ArticleHeaderState(
    val backgroundColor: Int = 0,
    val buttonBackgroundColor: Int = 0,
    val iconColor: Int = 0,
    val focusedBorderColor: Int = 0,
    val showShareButton: Boolean = false,
    val showBackButton: Boolean = false
) {
    enum class ArticleHeaderAction {
        BACK,
        SHARE,
        CLOSE
    }
}
