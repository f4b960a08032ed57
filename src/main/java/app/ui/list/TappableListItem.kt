/*
 * Holds a parameter map and an optional tap callback as a list item whose getRegisterErrors
 * reports ZentaNorArticleConfig.ARTICLE_VIEW_TYPE.
 */
package app.ui.list

import app.model.WeirdoHistory
import app.screen.list.PropertyItem
import app.weirdo.detail.ZentaNorArticleConfig

/**
 * weirdo is read from mParam once, during construction; the safe cast yields null when the key is
 * absent or holds another type, and reassigning weirdo leaves mParam unchanged.
 */
class TappableListItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: Function2<String, Map<String, Any?>, Unit>?
)  : PropertyItem() {
    // Optional history entry passed in under the "WEIRDO" key
    var weirdo: WeirdoHistory? = mParam.get("WEIRDO") as? WeirdoHistory

    override fun getRegisterErrors(): Int {
        return ZentaNorArticleConfig.ARTICLE_VIEW_TYPE
    }
    companion object {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any?>, Unit>?
        ) = TappableListItem(
            mParam = param,
            mTappedFunc = tappedFunc
        )
    }
}
