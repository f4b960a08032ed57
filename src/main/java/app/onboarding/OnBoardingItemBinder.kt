/*
 * Fills onboarding page views from a parameter map whose values are resource ids, and sends two
 * tracking actions. Each is...Item check tests the keys that one bind method casts without
 * checking: isBackgroundTextItem pairs with bindTextItem and isTopMarginItem with bindButtonItem.
 * Running the matching check first keeps those casts from throwing. Both bind methods look up
 * child views by id and return without changing anything if one is missing. Both send methods read
 * the same practice parameter entry and register an event under the onboarding screen name.
 */
package app.onboarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.DisasterPracticeNotifier
import analytics.StyledText
import app.data.ScreenScale
import app.event3.TimerCommand
import app.event3.TrackerEvents
import app.resource.DimenRes
import app.resource.ViewIds

/**
 * チュートリアル画面のテキストアイテムをバインドするクラス
 */
object OnBoardingItemBinder {
    /**
     * 背景に大きな文字がついているビューバインダー
     */
    fun bindTextItem(context: Context, view: android.view.View, param: Map<String, Any>) {
        // These three entries are required: each unchecked cast throws if its key is missing or
        // does not hold an Int. isBackgroundTextItem tests exactly these keys.
        val text = param["ITEM_KEY_TEXT"] as Int
        val backgroundText = param["ITEM_KEY_BACKGROUND_TEXT"] as Int
        val image = param["ITEM_KEY_IMAGE"] as Int
        val onBoardingItemImage = view.findViewById<ImageView>(ViewIds.on_boarding_image) ?: return
        val message = view.findViewById<TextView>(ViewIds.on_boarding_text) ?: return
        val backGroundMessage = view.findViewById<TextView>(ViewIds.on_boarding_background_text) ?: return
        val content = view.findViewById<LinearLayout>(ViewIds.on_boarding_content) ?: return

        onBoardingItemImage.setImageResource(image)
        message.setText(text)
        backGroundMessage.setText(backgroundText)

        // 任意パラメータのバインド
        (param["ITEM_KEY_TEXT_GRAVITY"] as? Int)?.let {
            message.gravity = it
            backGroundMessage.gravity = it
        }
        (param["ITEM_KEY_LAYOUT_BOTTOM_MARGIN"] as? Int)?.let {
            // The entry is an integer resource id, not a pixel value. The resource's number is
            // scaled and truncated, so 20 with a scale of 1.5 gives 30 pixels. Only the bottom
            // margin is set; the other three are reset to 0.
            val bottomMargin = (context.resources.getInteger(it) * ScreenScale.scale).toInt()
            val params = backGroundMessage.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, bottomMargin)
            backGroundMessage.layoutParams = params
        }
        (param["ITEM_KEY_BACKGROUND_TEXT_DECO_TYPE"] as? StyledText.SpanType)?.let {
            // This replaces the text set above. The target list holds the whole string, so the
            // underline covers all of it. Any span type other than UNDER_LINE keeps the plain
            // text.
            val targetText = context.getString(backgroundText)
            val targets = listOf(targetText)
            when (it) {
                StyledText.SpanType.UNDER_LINE -> {
                    backGroundMessage.text = StyledText.create(targetText, targets, StyledText.underLineParams(context)).buildSpannable()
                }
                else -> Unit
            }
        }

        // New params replace the content's existing ones entirely. The side margins come from
        // margin_ml and the vertical margins are 0.
        val p = android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        p.setMargins(
                view.context.resources.getDimensionPixelSize(DimenRes.margin_ml),
                0,
                view.context.resources.getDimensionPixelSize(DimenRes.margin_ml),
                0
        )
        content.layoutParams = p
    }

    /**
     * アイテムの特徴判定。
     * 上部マージンに対応している
     */
    fun isTopMarginItem(param: Map<String, Any>): Boolean {
        // These are the three keys bindButtonItem casts without checking. The right button text
        // key is optional and not tested.
        if (param["ITEM_KEY_TEXT"] !is Int) {
            return false
        }
        if (param["ITEM_KEY_IMAGE"] !is Int) {
            return false
        }
        if (param["ITEM_KEY_LAYOUT_TOP_MARGIN"] !is Int) {
            return false
        }
        return true
    }

    /**
     * トップマージンアイテムのバインド
     */
    fun bindButtonItem(context: Context, view: android.view.View, param: Map<String, Any>) {
        val text = param["ITEM_KEY_TEXT"] as Int
        val image = param["ITEM_KEY_IMAGE"] as Int
        // As with the bottom margin in bindTextItem, the entry is an integer resource id whose
        // value is scaled to pixels.
        val topMargin = (context.resources.getInteger(param["ITEM_KEY_LAYOUT_TOP_MARGIN"] as Int) * ScreenScale.scale).toInt()

        val onBoardingItemImage = view.findViewById<ImageView>(ViewIds.on_boarding_image) ?: return
        val message = view.findViewById<TextView>(ViewIds.on_boarding_text) ?: return
        val forwardButton = view.findViewById<Button>(ViewIds.on_boarding_forward_button) ?: return
        // The button is hidden first, so it shows only when ITEM_KEY_RIGHT_BUTTON_TEXT is present,
        // whatever its earlier state.
        forwardButton.visibility = View.GONE

        onBoardingItemImage.setImageResource(image)
        message.setText(text)
        val params = message.layoutParams as ViewGroup.MarginLayoutParams

        // This overwrites all four margins of the message, leaving only the scaled top margin.
        params.setMargins(0, topMargin, 0, 0)
        message.layoutParams = params

        // 任意パラメータのバインド
        (param["ITEM_KEY_RIGHT_BUTTON_TEXT"] as? Int)?.let {
            forwardButton.visibility = View.VISIBLE
            forwardButton.setText(it)
        }
    }

    /**
     * 背景に文字があるアイテムであることの判定。
     */
    fun isBackgroundTextItem(param: Map<String, Any>): Boolean {
        // These mirror the three unchecked casts in bindTextItem. The gravity, bottom margin and
        // decoration keys are optional there and are not checked.
        if (param["ITEM_KEY_TEXT"] !is Int) {
            return false
        }
        if (param["ITEM_KEY_BACKGROUND_TEXT"] !is Int) {
            return false
        }
        if (param["ITEM_KEY_IMAGE"] !is Int) {
            return false
        }
        return true
    }

    /**
     * 一時停止アクションを送信する
     */
    fun sendPauseAction(inout: TrackerEvents, param: Map<String, Any>?) {
        // The tracking map comes from the practice parameters. When that entry is absent the
        // method returns without registering. An entry of another type makes the cast throw.
        val trackingParam = DisasterPracticeNotifier.getPracticeParams()["HOW_TO_USE_DISASTER_PRACTICE"] as Map<String, Any>? ?: return
        inout.register(TimerCommand.PAUSE.id, OnboardingScreens.screenName, trackingParam)
    }

    /**
     * チャンネル削除アクションを送信する
     */
    fun sendDeleteChannelAction(inout: TrackerEvents, param: Map<String, Any>?) {
        // This is the same lookup as sendPauseAction; only the command id differs.
        val trackingParam = DisasterPracticeNotifier.getPracticeParams()["HOW_TO_USE_DISASTER_PRACTICE"] as Map<String, Any>? ?: return
        inout.register(TimerCommand.DELETE_CHANNEL.id, OnboardingScreens.screenName, trackingParam)
    }
}
