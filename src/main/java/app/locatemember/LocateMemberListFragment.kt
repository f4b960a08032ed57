package app.locatemember

import app.members.MemberListAction
import app.members.MemberRow
import app.screen.list.BaseListFragment
import app.screen.list.PropertyManager
import app.screen2.NavProperty

/**
 * The row of member avatars on the locate-member screen. Its members come in a MemberListAction;
 * a tap on a row goes to the screen as TAPPED_LIST_ITEM.
 */
class LocateMemberListFragment : BaseListFragment() {

    private val rows = object : PropertyManager() {}

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = LocateMemberConfig.viewHolders

    /** The members handed on before this list had its view; drawn once it has one. */
    private var pending: MemberListAction? = null

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pending?.let { onProperty(it) }
    }

    override fun onProperty(property: NavProperty) {
        val action = property as? MemberListAction ?: return
        pending = action
        if (view == null) return
        rows.clearProperties()
        val tapped: (String, Map<String, Any>) -> Unit = { type, param -> getActionFunc()?.invoke(type, param) }
        action.members?.forEach { member ->
            rows.properties.add(MemberRow.create(mapOf("MEMBER" to member), tapped))
        }
        updateProperties(rows)
    }

    override fun onStateChanged(state: Int) {}
}
