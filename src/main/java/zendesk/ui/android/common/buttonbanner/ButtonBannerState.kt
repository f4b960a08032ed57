package zendesk.ui.android.common.buttonbanner

import android.text.Spanned
import androidx.annotation.ColorInt

/**
 * All colors default to null, meaning no explicit color is given; isVisible defaults to false and
 * shouldAnimate to false, so a default state shows nothing and does not animate. text defaults to
 * an empty string rather than null.
 */
internal data class ButtonBannerState(
    /**
     * View type with text and background color
     */
    val viewType: ButtonBannerViewType? = null,

    /**
     * Text displayed in the button banner
     */
    val text: String? = "",

    /**
     * Banner visibility
     */
    val isVisible: Boolean? = false,

    /**
     * The text color of the banner view
     */
    @ColorInt
    val textColor: Int? = null,

    /**
     * The color of the icon of the banner view
     */
    @ColorInt
    val iconColor: Int? = null,

    /**
     * Sets the background color of the banner view container.
     */
    @ColorInt
    val backgroundColor: Int? = null,

    /**
     * Sets the color of the banner view buttons.
     */
    @ColorInt
    val buttonsBackgroundColor: Int? = null,
    /**
     * Styled text, such as bold or italic, displayed in the banner view.
     */
    val styledText: Spanned? = null,

    /**
     * Sets the animation to trigger or not of the banner view visibility.
     */
    val shouldAnimate: Boolean = false
)
