/*
 * Wraps a parameter map as the chat list row reported under ChatListConfig.VIEW_TYPE_TIME, reading
 * the TIME entry once into a nullable string. The getters return that string and the tap callback
 * unchanged.
 */
package app.chat.item

import app.screen.list.PropertyItem
import chat.list.ChatListConfig

/**
 * Row for ChatListConfig.VIEW_TYPE_TIME that shows a time label.
 */
class TimeItem(
    mParam: Map<String, Any?>,
    mTappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    override fun getRegisterErrors(): Int {
        return ChatListConfig.VIEW_TYPE_TIME
    }

    private val mParams: Map<String, Any?>
    private val mOnTapped: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
    private var mTime: String?


    init {
        mParams = mParam
        mOnTapped = mTappedFunc
        // The string is kept as given, with no parsing or formatting; a non-String value, such as
        // a Long timestamp, becomes null.
        mTime = mParams.get("TIME") as? String
    }


    val tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        get() {
            return mOnTapped
        }

    val time: String?
        get() {
            return mTime
        }

    companion object {
        /**
         * Equivalent to calling the constructor.
         */
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        ): TimeItem {
            return TimeItem(param, tappedFunc)
        }
    }

}
