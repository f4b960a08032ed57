/*
 * Shows the text of a CaptionItem in the weather_notice TextView of this row; bind records the
 * item and its tap handler, then copies the text.
 */
package jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.weather.detail.CaptionItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.ViewIds

/**
 * 天気リストの個々の要素を表示する`PropertyViewHolder`のサブクラス。
 * @property item カスタムビューを構築するデータ
 * @property callback エンドユーザからの反応を通知するイベントハンドラ
 */
class _WtL_Weather_Error_Content(view: View, context: Context) : PropertyViewHolder(view, context) {
    var item: CaptionItem? = null
    private var callback: ((eventName: String, params: Map<String, Any>?) -> Unit)? = null

    private val view: View = view
    private val context: Context = context

    private fun bindNotice() {
        val noticeView = contentView().findViewById<TextView>(ViewIds.weather_notice) ?: return
        // If the notice view is absent or the caption text is null, the view keeps its earlier
        // text.
        val text = item!!.text ?: return
        noticeView.text = text
    }

    override fun bind(property: PropertyItem) {
        // Properties that are not a CaptionItem are ignored, leaving the previous item in place.
        val item = property as? CaptionItem ?: return
        this.item = item
        this.callback = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        bindNotice()
        item.text
    }
}
