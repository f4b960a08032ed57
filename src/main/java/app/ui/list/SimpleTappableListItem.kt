/*
 * Holds a parameter map and an optional tap callback as a list item whose getRegisterErrors
 * reports ZentaNorArticleConfig.FAQ_VIEW_TYPE.
 */
package app.ui.list

import app.screen.list.PropertyItem
import app.weirdo.detail.ZentaNorArticleConfig

/**
 * mTappedFunc may be null; this class stores both values without reading them.
 */
class SimpleTappableListItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: Function2<String, Map<String, Any?>, Unit>?
)  : PropertyItem() {

    override fun getRegisterErrors(): Int {
        return ZentaNorArticleConfig.FAQ_VIEW_TYPE
    }
    companion object {
        /**
         * Only forwards its arguments to the constructor.
         */
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any?>, Unit>?
        ) = SimpleTappableListItem(
            mParam = param,
            mTappedFunc = tappedFunc
        )
    }
}
