package app.information

import android.os.Bundle
import app.event2.EventType
import app.event3.ApiRequestType
import app.model.PushHistory
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

/**
 * The push-history list of the information list screen. It reads the push histories, shows one
 * row each, passes a row's tap (TAPPED_INFORMATION_DETAIL) up to its screen and scrolls to the
 * push the screen was opened for.
 */
class InformationLister : BaseListFragment() {

    private var presenter: InformationHandler? = null
    private var pushId: String? = null

    override val viewHolderMap: Map<Int, Map<String, Any>> = InformationListConfig.viewHolderMap

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = InformationHandler.create { name, param -> getActionFunc()?.invoke(name, param) }
        findPushHistories()
    }

    override fun onProperty(property: NavProperty) {
        super.onProperty(property)
        val action = property as? SetPresentAction ?: return
        pushId = action.mPushId
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (type != ApiRequestType.FIND_PUSH_HISTORY.id || tag != InformationListConfig.screenName) return
        val histories = (result?.get("KEY_PUSH_RESULT") as? List<*>)?.filterIsInstance<PushHistory>() ?: return
        showPushHistories(histories)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (type == EventType.CHANGE_PUSH_HISTORY.name) findPushHistories()
    }

    private fun findPushHistories() {
        theme?.register(ApiRequestType.FIND_PUSH_HISTORY.id, InformationListConfig.screenName)
    }

    private fun showPushHistories(histories: List<PushHistory>) {
        val presenter = presenter ?: return
        val context = context ?: return
        presenter.clearProperties()
        for (history in histories) {
            presenter.loadProperties(context, "INFORMATION", mapOf("PUSH_HISTORY" to history))
        }
        updateProperties(presenter)
        // The tapped push names its push id, which its history entry records.
        val index = histories.indexOfFirst { it.pushId != null && it.pushId == pushId }
        if (index >= 0) scrollToPosition(index)
    }
}
