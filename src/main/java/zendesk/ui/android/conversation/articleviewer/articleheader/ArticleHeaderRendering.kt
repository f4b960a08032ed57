/*
 * Carries the header's menu-click handler and state, both copied from a Builder. The Builder's
 * defaults are a handler that only logs and an ArticleHeaderState with all defaults.
 */
package zendesk.ui.android.conversation.articleviewer.articleheader

import zendesk.logger.Logger
import zendesk.ui.android.conversation.articleviewer.articleheader.ArticleHeaderState.ArticleHeaderAction

internal class ArticleHeaderRendering(builder: Builder) {

    val onMenuItemClicked: (action: ArticleHeaderAction) -> Unit = builder.onMenuItemClicked
    val state: ArticleHeaderState = builder.state

    constructor() : this(Builder())

    class Builder {

        // With no handler set, a menu click just logs the event.
        var onMenuItemClicked: (action: ArticleHeaderAction) -> Unit = {
            Logger.log(tag = "ArticleHeaderRendering", "onMenuItemClicked == null")
        }
            private set

        var state = ArticleHeaderState()
            private set
    }

    companion object
}
