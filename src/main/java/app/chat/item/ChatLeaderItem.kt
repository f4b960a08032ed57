/*
 * Wraps a parameter map as a chat list row reported under ChatListConfig.VIEW_TYPE_OTHER.
 * Construction reads four entries once into fields: the message, member, action type and leader
 * flag. The getters then return those cached values, and create just forwards to the constructor.
 */
package app.chat.item

import app.model.ChatMessage
import app.model.Member
import app.screen.list.PropertyItem
import app.screen.list.ToolTags
import chat.list.ChatListConfig

/**
 * Row shown under ChatListConfig.VIEW_TYPE_OTHER; unlike the own-message rows it exposes the member
 * as well as the message.
 */
class ChatLeaderItem(
    mParam: Map<String, Any?>,
    mTappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    /**
     * Constant result, independent of the map contents.
     */
    override fun getRegisterErrors(): Int {
        return ChatListConfig.VIEW_TYPE_OTHER
    }

    private val mParams: Map<String, Any?>
    private val mOnTapped: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
    private var mChat: ChatMessage?
    private var mMember: Member?
    private var mActionType: ToolTags.UiAction?
    private var mIsLeader: Boolean?


    init {
        mParams = mParam
        mOnTapped = mTappedFunc
        mChat = mParams.get("CHAT") as? ChatMessage
        mMember = mParams.get("MEMBER") as? Member
        // Each read uses as?, so an absent key or a wrong type yields null rather than a
        // ClassCastException.
        mActionType = mParams.get("ACTION_TYPE") as? ToolTags.UiAction
        // No default here: a missing IS_LEADER leaves isLeader null, whereas ChatMessageItem turns
        // a missing IS_SENDING into false.
        mIsLeader = mParams.get("IS_LEADER") as? Boolean
    }


    val chat: ChatMessage?
        get() {
            return mChat
        }

    val isLeader: Boolean?
        get() {
            return mIsLeader
        }

    val member: Member?
        get() {
            return mMember
        }

    /**
     * The callback is handed back untouched; it is null when the caller passed none.
     */
    val tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        get() {
            return mOnTapped
        }

    companion object {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((pEvent: String, pParams: Map<String, Any?>) -> Unit)?
        ): ChatLeaderItem {
            return ChatLeaderItem(param, tappedFunc)
        }
    }

}
