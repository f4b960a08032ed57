/*
 * Wraps a parameter map as the chat list row reported under ChatListConfig.VIEW_TYPE_ME.
 * Construction reads the message, member, action type and sending flag once into fields. Only the
 * message, the sending flag and the tap callback are exposed through getters, and create forwards
 * to the constructor.
 */
package app.chat.item

import app.model.ChatMessage
import app.model.Member
import app.screen.list.PropertyItem
import app.screen.list.ToolTags
import chat.list.ChatListConfig

/**
 * The map is read only during construction, so later changes to it do not reach the cached fields.
 */
class ChatMessageItem(
    mParam: Map<String, Any?>,
    mTappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    /**
     * Returns the row's view type, which selects the holder used to draw it; it must match an
     * entry the list registers for ChatListConfig.VIEW_TYPE_ME.
     */
    override fun getRegisterErrors(): Int {
        return ChatListConfig.VIEW_TYPE_ME
    }

    private val mParams: Map<String, Any?>
    private val mOnTapped: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
    private var mChat: ChatMessage?
    private var mMember: Member?
    private var mActionType: ToolTags.UiAction?
    private var mIsSending: Boolean


    init {
        mParams = mParam
        mOnTapped = mTappedFunc
        mChat = mParams.get("CHAT") as? ChatMessage
        mMember = mParams.get("MEMBER") as? Member
        mActionType = mParams.get("ACTION_TYPE") as? ToolTags.UiAction
        // The elvis default makes the flag non-null: a missing key, a null value or a non-Boolean
        // such as the string "true" all give false.
        mIsSending = mParams.get("IS_SENDING") as? Boolean ?: false
    }


    val chat: ChatMessage?
        get() {
            return mChat
        }

    /**
     * Never null, unlike the other getters in these row classes.
     */
    val isSending: Boolean
        get() {
            return mIsSending
        }

    val tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        get() {
            return mOnTapped
        }

    companion object {
        /**
         * Same result as the constructor.
         */
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        ): ChatMessageItem {
            return ChatMessageItem(param, tappedFunc)
        }
    }

}
