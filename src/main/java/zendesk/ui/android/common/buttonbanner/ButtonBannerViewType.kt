package zendesk.ui.android.common.buttonbanner

/**
 * Type of the button banner view
 */
internal enum class ButtonBannerViewType {
    /**
     * Represents the banner view used to display new incoming(s) message(s) to the user
     */
    NEW_MESSAGES,

    /**
     * Represents see latest view used to bring the user to the latest message
     */
    SEE_LATEST,

    /**
     * Represents the banner shown for a failed request
     */
    FAILED_BANNER
}
