/*
 * Wraps a parameter map as one chat list row reported under ChatListConfig.VIEW_TYPE_ME_LOCATION.
 * The init block reads the message and member from the map once, and the getters return the cached
 * message and the tap callback; create is a plain factory.
 */
package app.chat.item

import app.model.ChatMessage
import app.model.Member
import app.screen.list.PropertyItem
import chat.list.ChatListConfig

/**
 * Row whose view type is ChatListConfig.VIEW_TYPE_ME_LOCATION; it carries the same CHAT and MEMBER
 * entries as ChatMessageItem.
 */
class ChatItem(
    mParam: Map<String, Any?>,
    mTappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    /**
     * Returns a fixed constant, so every instance reports the same type whatever the map holds.
     */
    override fun getRegisterErrors(): Int {
        return ChatListConfig.VIEW_TYPE_ME_LOCATION
    }

    private val mParams: Map<String, Any?>
    private val mOnTapped: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
    private var mChat: ChatMessage?
    private var mMember: Member?


    init {
        mParams = mParam
        mOnTapped = mTappedFunc
        // Safe casts: a missing key or a value of another type leaves the field null instead of
        // throwing.
        mChat = mParams.get("CHAT") as? ChatMessage
        mMember = mParams.get("MEMBER") as? Member
    }


    val chat: ChatMessage?
        get() {
            return mChat
        }

    val tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        get() {
            return mOnTapped
        }

    companion object {
        /**
         * Adds nothing over the constructor; both paths run the same init block.
         */
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        ): ChatItem {
            return ChatItem(param, tappedFunc)
        }
    }

}
