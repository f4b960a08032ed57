/*
 * Holds the click handler and display state for an article feedback banner. Both values are read
 * from a Builder once, at construction, so later changes to that Builder do not reach an existing
 * config. The no-argument constructor takes a fresh Builder's defaults.
 */
package app.article.feedback

import feedbackoptions.ArticleFeedbackOption
import zendesk.logger.Logger

internal class ArticleFeedbackBannerConfig(
    builder: Builder,
) {
    constructor() : this(Builder())

    val onOptionClicked: (ArticleFeedbackOption) -> Unit = builder.onOptionClicked

    val state: ArticleFeedbackBannerState = builder.state

    internal companion object

    class Builder {
        /**
         * Unless replaced, a click only writes a log line saying no handler was set.
         */
        var onOptionClicked: (ArticleFeedbackOption) -> Unit = UnhandledOptionClickLogger

        var state: ArticleFeedbackBannerState = ArticleFeedbackBannerState()

        // Default handler used when no option click handler was set.
        private object UnhandledOptionClickLogger : (ArticleFeedbackOption) -> Unit {

            override fun invoke(feedbackOption: ArticleFeedbackOption) {
                Logger.log("ArticleFeedbackBannerRendering", "FeedbackBannerOptionClicked == null")
            }
        }

    }
}
