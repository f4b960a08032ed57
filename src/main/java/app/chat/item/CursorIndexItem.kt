/*
 * Wraps a parameter map as the chat list row reported under ChatListConfig.VIEW_TYPE_RELOAD,
 * carrying a cursor and an index. Both are cast once at construction from the CURSOR and INDEX
 * entries and returned as nullable values by the getters; create forwards to the constructor.
 */
package app.chat.item

import app.screen.list.PropertyItem
import chat.list.ChatListConfig

/**
 * Row for ChatListConfig.VIEW_TYPE_RELOAD, holding a paging cursor and an index.
 */
class CursorIndexItem(
    mParam: Map<String, Any?>,
    mTappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    /**
     * Constant type for every instance.
     */
    override fun getRegisterErrors(): Int {
        return ChatListConfig.VIEW_TYPE_RELOAD
    }

    private val mParams: Map<String, Any?>
    private val mOnTapped: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
    private var mCursor: Long?
    private var mIndex: Int?


    init {
        mParams = mParam
        mOnTapped = mTappedFunc
        // The cast is to the exact boxed type: an Int stored under CURSOR, say 5, gives null
        // rather than 5L, so callers must store a Long.
        mCursor = mParams.get("CURSOR") as? Long
        // Likewise, a Long stored under INDEX yields null; no numeric conversion happens.
        mIndex = mParams.get("INDEX") as? Int
    }


    val cursor: Long?
        get() {
            return mCursor
        }

    val index: Int?
        get() {
            return mIndex
        }

    val tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        get() {
            return mOnTapped
        }

    companion object {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        ): CursorIndexItem {
            return CursorIndexItem(param, tappedFunc)
        }
    }

}
