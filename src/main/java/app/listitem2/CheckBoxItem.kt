/*
 * Wraps a parameter map and an optional tap callback as a checkbox list row. Creator.create only
 * forwards both to the constructor, and getRegisterErrors reports HereButtonListConfig.groupType.
 */
package app.listitem2

import app.inbox.HereButtonListConfig
import app.screen.list.PropertyItem

class CheckBoxItem(mParam: Map<String,Any?>, mTappedFunc: ((String,Map<String,Any?>)->(Unit))?) : PropertyItem() {
    companion object Creator {
        fun create(
                param: Map<String,Any?>,
                tappedFunc: ((String,Map<String,Any?>)->(Unit))?
        ) : CheckBoxItem {
            return CheckBoxItem(
                    param,
                    tappedFunc
            )
        }
    }
    override fun getRegisterErrors(): Int {
        return HereButtonListConfig.groupType
    }

    val params = mParam
    val onTapped = mTappedFunc
    /**
     * Each field uses a safe cast, so a missing key or a value of another type leaves it null.
     * params must stay declared above these readers.
     */
    var text: String? = params.get("TEXT") as? String  //表示する文言
    var checkBoxParameter = params.get("CHECK_BOX_PARAMETER") as? Map<String,Any?> //チェックボックスに渡すパラメータ
    var isChecked = params.get("IS_CHECKED") as? Boolean //チェック状態
}
