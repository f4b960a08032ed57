/*
 * Wraps a parameter map and an optional tap callback as a radio-button list row; getRegisterErrors
 * reports HereButtonListConfig.messageType.
 */
package app.listitem2

import app.inbox.HereButtonListConfig
import app.screen.list.PropertyItem

class RadioItem(mParam: Map<String,Any?>, mTappedFunc: ((String,Map<String,Any?>)->(Unit))?) : PropertyItem() {
    companion object Creator {
        fun create(
                param: Map<String,Any?>,
                tappedFunc: ((String,Map<String,Any?>)->(Unit))?
        ) : RadioItem {
            return RadioItem(
                    param,
                    tappedFunc
            )
        }
    }
    override fun getRegisterErrors(): Int {
        return HereButtonListConfig.messageType
    }

    val params = mParam
    val onTapped = mTappedFunc
    var text = params.get("TEXT") as? Int //表示するラジオボタン文言のリソースID
    /**
     * The cast only checks that the value is a Map; key and value types are not checked at
     * runtime, so a wrongly typed entry surfaces only when it is read.
     */
    var radioParameter = params.get("RADIO_PARAMETER") as? Map<String,Any?> //ラジオボタンに渡すパラメータ
    var isOn = params.get("IS_ON") as? Boolean //ラジオボタン表示状態
}
