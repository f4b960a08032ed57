/*
 * Wraps a parameter map as a chat list row reported under ChatListConfig.VIEW_TYPE_OTHER_LOCATION.
 * The init block casts the CHAT and MEMBER entries once into fields, and the getters expose them
 * along with the tap callback; create takes the same arguments as the constructor.
 */
package app.chat.item

import app.model.ChatMessage
import app.model.Member
import app.screen.list.PropertyItem
import chat.list.ChatListConfig

/**
 * Row shown under ChatListConfig.VIEW_TYPE_OTHER_LOCATION, carrying a message and its member, both
 * nullable.
 */
class ChatMemberItem(
    mParam: Map<String, Any?>,
    mTappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    /**
     * Fixed constant; the map never changes the reported type.
     */
    override fun getRegisterErrors(): Int {
        return ChatListConfig.VIEW_TYPE_OTHER_LOCATION
    }

    private val mParams: Map<String, Any?>
    private val mOnTapped: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
    private var mChat: ChatMessage?
    private var mMember: Member?


    init {
        mParams = mParam
        mOnTapped = mTappedFunc
        // A missing key or an entry of a different class becomes null through the safe cast.
        mChat = mParams.get("CHAT") as? ChatMessage
        mMember = mParams.get("MEMBER") as? Member
    }


    val chat: ChatMessage?
        get() {
            return mChat
        }

    val member: Member?
        get() {
            return mMember
        }

    val tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        get() {
            return mOnTapped
        }

    companion object {
        /**
         * Equivalent to calling the constructor directly.
         */
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        ): ChatMemberItem {
            return ChatMemberItem(param, tappedFunc)
        }
    }

}
