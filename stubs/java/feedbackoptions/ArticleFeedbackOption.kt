// Stand-in for the help-desk SDK's article feedback choice (not served).
package feedbackoptions

/** One answer of the "was this article helpful" banner. */
data class ArticleFeedbackOption(val id: String, val text: String)
