/*
 * Binds one article card in a carousel. It colours the card's background and border from the
 * rendering, fills the title and description, rebuilds one button per action, and loads an
 * optional image through the shared Coil ImageLoader. The border alpha is read once when the
 * holder is constructed and reused on every bind. Holders are reused across items, so each bind
 * clears the old buttons and cancels the previous image request before starting a new one. The
 * constructor is private, so code outside the class builds holders through create.
 */
package zendesk.ui.android.conversation.carousel

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.conversations.ui.BaseViewHolder
import carousel.CarouselAction
import carousel.CarouselItemRendering
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import kotlin.math.roundToInt
import res.AttrIds
import res.DimenIds
import ui.resources.LayoutIds
import ui.resources.ViewIds
import utils.ColorUtil
import utils.ThemesParser
import zendesk.ui.android.common.button.ButtonView

internal class CarouselArticleViewHolder private constructor(private val view: View, private val imageLoader: ImageLoader) : BaseViewHolder(view) {

    private val container: LinearLayout = view.findViewById(ViewIds.zuia_carousel_list_item_container)
    private val title: TextView = view.findViewById(ViewIds.zuia_carousel_list_item_title)
    private val description: TextView = view.findViewById(ViewIds.zuia_carousel_list_item_description)
    private val image: ImageView = view.findViewById(ViewIds.zuia_carousel_list_item_image)
    private val articleButtonContainer: LinearLayout = view.findViewById(ViewIds.zuia_carousel_list_item_article_button_container)

    private var imageRequest: Disposable? = null

    /**
     * Stays 0 until init loads it from resources; it is paired with the text colour to make the
     * border colour.
     */
    private var borderAlpha: Float = 0f

    init {
        loadBorderAlpha()
    }

    private fun loadBorderAlpha() {
        val value = TypedValue()
        // Passing true resolves resource references, and getFloat reads the value as a float, so
        // the resource has to hold a float value.
        view.context.resources.getValue(DimenIds.zuia_article_attachment_border_alpha, value, true)
        borderAlpha = value.getFloat()
    }

    fun bind(rendering: CarouselItemRendering, cellData: CarouselCell.ArticleCell) {
        // mutate lets this card's colour and stroke change without touching other views that share
        // the same drawable state. If the background is not a GradientDrawable, drawable is null
        // and both styling steps below are skipped.
        val drawable = (container.background as? GradientDrawable)?.apply {
            mutate()
        }
        drawable?.setColor(rendering.backgroundColor)
        // The stroke width dimension is rounded to whole pixels, so 1.5px becomes 2.
        drawable?.setStroke(
            container.resources.getDimension(DimenIds.zuia_inner_stroke_width).roundToInt(),
            ColorUtil.adjustAlpha(rendering.textColor, borderAlpha)
        )

        title.text = cellData.title
        description.text = cellData.description

        title.setTextColor(rendering.textColor)
        description.setTextColor(rendering.textColor)

        // A reused holder still holds the previous item's buttons, so they are removed first to
        // keep them from piling up.
        articleButtonContainer.removeAllViews()

        // Button actions get the disabled colours and are added disabled. Every other action type
        // gets the normal action colours and stays enabled.
        cellData.actions.forEach { carouselActionData ->
            when (carouselActionData) {
                is CarouselAction.Button -> {
                    addButton(carouselActionData, rendering.disabledActionTextColor, rendering.disabledActionColor, false)
                }
                else -> {
                    addButton(carouselActionData, rendering.actionTextColor, rendering.actionColor)
                }
            }
        }

        // Cancels a load started by an earlier bind, so a late result cannot land in this image
        // after the holder is reused.
        imageRequest?.dispose()
        // The image shows only when there is a URL and the MIME type contains "image". A null MIME
        // type counts as no image. For example, "image/png" shows the image, while
        // "application/pdf" hides it with GONE, so it takes no space.
        if (cellData.imageUrl != null && cellData.mimeType?.contains("image") == true) {
            image.visibility = View.VISIBLE
            val imageRequest: ImageRequest = ImageRequest.Builder(itemView.context)
                .data(cellData.imageUrl)
                .target(image).build()
            // The Disposable is kept so the next bind can cancel this request.
            this.imageRequest = imageLoader.enqueue(imageRequest)
        } else {
            image.visibility = View.GONE
        }
    }

    /**
     * Each button's click calls the action's own clickListener with that action. Buttons are
     * stacked full width in the order they are added.
     */
    fun addButton(action: CarouselAction, textColor: Int, backgroundColor: Int, isEnabled: Boolean = true) {
        val articleListItemButton = ButtonView(itemView.context).apply {
            id = ViewIds.zuia_button
            render { carouselItemRendering ->
                carouselItemRendering.toBuilder()
                    .onButtonClicked { action.clickListener(action) }
                    .updateState { articleListItemButtonState ->
                        articleListItemButtonState.copy(
                            text = action.text,
                            buttonStyle = action.buttonStyle,
                            backgroundColor = backgroundColor,
                            textColor = textColor,
                            isEnabled = isEnabled
                        )
                    }
                    .build()
            }
        }
        articleButtonContainer.addView(
            articleListItemButton,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                ThemesParser.parseAttributes(view.context, attributeIds = intArrayOf(AttrIds.messageCellRadiusSize))
                // Adds a 2dp top margin and a 10dp bottom margin, converted to pixels, around each
                // stacked button.
                setMargins(0, ThemesParser.dpToPx(2), 0, ThemesParser.dpToPx(10))
            }
        )
    }

    companion object {
        /**
         * Inflates without attaching the view, so the parent is used only for layout params and
         * the list attaches the view later.
         */
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            imageLoader: ImageLoader
        ): CarouselArticleViewHolder {
            return CarouselArticleViewHolder(
                view = layoutInflater.inflate(
                    LayoutIds.zuia_view_carousel_item_article,
                    parent,
                    false
                ),
                imageLoader
            )
        }
    }
}
