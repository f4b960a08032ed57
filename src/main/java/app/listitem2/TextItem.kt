/*
 * Wraps a parameter map and an optional tap callback as a text list row whose only field is a
 * resource ID read from TEXT; getRegisterErrors reports HereButtonListConfig.separatorType.
 */
package app.listitem2

import app.inbox.HereButtonListConfig
import app.screen.list.PropertyItem

class TextItem(mParam: Map<String,Any?>, mTappedFunc: ((String,Map<String,Any?>)->(Unit))?) : PropertyItem() {
    companion object Creator {
        fun create(
                param: Map<String,Any?>,
                tappedFunc: ((String,Map<String,Any?>)->(Unit))?
        ) : TextItem {
            return TextItem(
                    param,
                    tappedFunc
            )
        }
    }
    override fun getRegisterErrors(): Int {
        return HereButtonListConfig.separatorType
    }

    val params = mParam
    val onTapped = mTappedFunc
    /**
     * Null when TEXT is absent or not an Int.
     */
    var text = params.get("TEXT") as? Int //表示するテキスト文言のリソースID
}
