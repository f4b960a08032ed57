/*
 * Banner colours and option list; colours default to zero, options to null.
 */
package app.article.feedback

import feedbackoptions.ArticleFeedbackOption

internal data class ArticleFeedbackBannerState(
    val textColor: Int = 0,
    val buttonColor: Int = 0,
    val options: List<ArticleFeedbackOption>? = null,
)
