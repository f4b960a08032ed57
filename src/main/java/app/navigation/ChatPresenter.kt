package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import chat.ChatFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Adds the group chat screen under the tag "CHAT" in the base frame, brings it to the front, then
 * reports the transition. The params carry CHAT_GROUP_ID.
 */
fun bMainActivity.presentChat(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, ChatFragment.create(this@presentChat, param), "CHAT")
        commit()
    }

    showFrontFragment()

    this@presentChat.notifyScreenTransition(ScreenTransition.PRESENT_CHAT.id, tag, null)
}
