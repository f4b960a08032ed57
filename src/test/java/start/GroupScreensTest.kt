package start

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.ConsumerGroup1Item
import app.emergency.FamilyHomeFragment
import app.resource.StringResourceIds
import app.resource.ViewIds
import com.afollestad.materialdialogs.internal.MDButton
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import jp.pririvel.consumer.android.main._M_Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.Store

/**
 * Groups, members, share level and spots, reached from the home tab of a returning user whose
 * group on the REST stand-in has a second member ("Son", with phone and mail).
 */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    @get:Rule
    val standIn = StandIn()

    private lateinit var uid: String

    /** Seeds the stand-in group, runs the app's full sync once, then starts the launcher (location allowed, so the home starts the queue service). */
    private fun launchHome(available: Boolean = true, onHold: Boolean = false, ledBySon: Boolean = false, alone: Boolean = false): _M_Activity {
        Host.allowLocation()
        val (user, token) = Host.signInWithGroup()
        uid = user
        val store = standIn.server.store
        if (ledBySon) store.groups.values.single().let { mine ->
            store.groups[mine.gid] = store.Group(mine.gid, mine.name, "kid").also { it.members.putAll(mine.members) }
            mine.members[uid]!!["is_leader"] = false
        }
        val g = store.groups.values.single()
        g.members[uid]!!["name"] = "Mother"
        if (available) g.attrs["available"] = true
        if (!alone) g.members["kid"] = linkedMapOf("uid" to "kid", "name" to "Son", "position_share_level" to 1L, "status" to 1L,
            "is_leader" to ledBySon, "created_at" to 1L, "updated_at" to 1L, "phone_number" to "0312345678",
            "email" to "son@example.com", "location" to mapOf("latitude" to 35.69, "longitude" to 139.75,
                "aic_code" to "1310100", "region_code" to "130010", "updated_at" to 1765670000000L))
        if (onHold) g.attrs["receipt_state"] = "on_hold"
        Host.syncAsAfterLogin(uid to token)
        return Host.launch().also { assertEquals("TAB_FAMILY", Host.screenName(it)) }
    }

    @After
    fun endWork() = Host.endWork()

    private fun group() = standIn.server.store.groups.values.single()

    private fun top(activity: FragmentActivity) = Host.topScreen(activity)

    private fun <T : View> view(activity: FragmentActivity, id: Int): T = top(activity).requireView().findViewById(id)

    private fun tap(activity: FragmentActivity, id: Int) {
        view<View>(activity, id).performClick()
        Host.settle(20)
    }

    /** Binds the home list's row held by [holder] as the list would and taps [button] in it. */
    private fun tapHomeRow(activity: FragmentActivity, holder: String, button: Int) {
        val home = activity.supportFragmentManager.fragments.last { it.tag == "TAB_FAMILY" }.childFragmentManager
            .fragments.first().childFragmentManager.fragments.first { it is FamilyHomeFragment }
        val list = home.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        val adapter = list.adapter!!
        val row = (0 until adapter.itemCount).map { it to adapter.createViewHolder(list, adapter.getItemViewType(it)) }
            .first { it.second.javaClass.simpleName == holder }
        adapter.bindViewHolder(row.second, row.first)
        row.second.itemView.findViewById<View>(button).performClick()
        Host.settle(20)
    }

    /** Home's group row opens the group's settings. */
    private fun openSettingGroup(activity: FragmentActivity) {
        tapHomeRow(activity, "_TF_HM_Group", ViewIds.family_home_group_avatar)
        assertEquals("SETTING_GROUP", Host.screenName(activity))
    }

    private fun back(activity: FragmentActivity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        Host.settle(10)
    }

    private fun texts(activity: FragmentActivity): List<String> {
        val root = top(activity).requireView()
        fun layout(v: View) {
            if (v is RecyclerView) { v.measure(0, 0); v.layout(0, 0, 320, 6000) }
            if (v is ViewGroup) for (i in 0 until v.childCount) layout(v.getChildAt(i))
        }
        layout(root)
        return Host.visibleTexts(root)
    }

    @Test
    fun addMemberDirectInviteShowsTheCodeMadeOnTheStandIn() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_AddMember", ViewIds.family_home_add_member_start_button)
        assertEquals("ADD_MEMBER", Host.screenName(activity))
        tap(activity, ViewIds.add_member_invite_direct_button)
        assertEquals("SHOW_CODE", Host.screenName(activity))
        val code = standIn.server.store.invitations.values.single()
        assertEquals(group().gid, code["gid"])
        assertEquals(code["code"], view<TextView>(activity, ViewIds.show_code_invite_code_value).text.toString())
        back(activity)
        assertEquals("ADD_MEMBER", Host.screenName(activity))
    }

    /** Taps the invite [button]; the intent it starts carries (as text or in its link) the code made on the stand-in. */
    private fun invite(activity: FragmentActivity, button: Int): Intent {
        tap(activity, button)
        val code = standIn.server.store.invitations.values.last()["code"] as String
        val intent = shadowOf(activity).nextStartedActivity
        val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: java.net.URLDecoder.decode(intent.dataString, "UTF-8")
        assertTrue(text, text.contains(code))
        return intent
    }

    @Test
    fun addMemberInvitesByLineAndByMailWithTheCodeMadeOnTheStandIn() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_AddMember", ViewIds.family_home_add_member_start_button)
        val line = invite(activity, ViewIds.add_member_invite_line_button)
        assertEquals(Intent.ACTION_VIEW, line.action)
        assertTrue(line.dataString, line.dataString!!.startsWith("line://msg/text/"))
        val mail = invite(activity, ViewIds.add_member_invite_mail_button)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("line", "email"), standIn.server.store.invitations.values.map { it["type"] })
    }

    /** A member (not the leader) leaves: the stand-in drops the membership, the local copy of the group goes, then home shows. */
    @Test
    fun leavingTheGroupRemovesTheMembershipOnTheStandIn() {
        val activity = launchHome(ledBySon = true)
        openSettingGroup(activity)
        tap(activity, ViewIds.setting_group_remove_button)
        answerDialog(activity, StringResourceIds.dialog_setting_group_confirm_leave, StringResourceIds.dialog_btn_yes)
        Host.settle()
        assertEquals(setOf("kid"), group().members.keys)
        assertTrue(app.model.Group.findAll(activity).isEmpty())
        answerDialog(activity, StringResourceIds.dialog_setting_group_complete_leave, StringResourceIds.dialog_btn_ok)
        assertEquals("TAB_FAMILY", Host.screenName(activity))
    }

    /** The leader of a group of one deletes it: the stand-in and the local copy drop it, the done dialog, then home shows. */
    @Test
    fun leaderDeletesTheGroupOnTheStandIn() {
        val activity = launchHome(alone = true)
        openSettingGroup(activity)
        tap(activity, ViewIds.setting_group_delete_button)
        answerDialog(activity, StringResourceIds.dialog_setting_group_confirm_delete, StringResourceIds.dialog_btn_yes)
        Host.settle()
        assertTrue(standIn.server.store.groups.isEmpty())
        assertTrue(app.model.Group.findAll(activity).isEmpty())
        answerDialog(activity, StringResourceIds.dialog_setting_group_complete_delete, StringResourceIds.dialog_btn_ok)
        assertEquals("TAB_FAMILY", Host.screenName(activity))
    }

    @Test
    fun settingGroupRenamesTheGroupOnTheStandIn() {
        val activity = launchHome()
        openSettingGroup(activity)
        val name = view<EditText>(activity, ViewIds.setting_group_group_name_edit)
        assertEquals("family", name.text.toString())
        assertTrue(texts(activity).contains("2 / 10 members"))
        name.setText("Tanaka family")
        tap(activity, ViewIds.setting_group_apply_button)
        assertEquals("Tanaka family", group().name)
    }

    @Test
    fun memberProfileCallsAndMailsTheMember() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_Member", ViewIds.family_home_member_detail_button)
        assertEquals("MEMBER_PROFILE", Host.screenName(activity))
        assertEquals("Son", view<TextView>(activity, ViewIds.member_profile_name_content).text.toString())
        tap(activity, ViewIds.member_profile_telephone)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0312345678", dial.dataString)
        tap(activity, ViewIds.member_profile_email)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:son@example.com", mail.dataString)
    }

    @Test
    fun ownProfileNameReachesTheStandIn() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_Me", ViewIds.family_home_me_profile_button)
        assertEquals("Mother", view<TextView>(activity, ViewIds.member_profile_name_content).text.toString())
        tap(activity, ViewIds.member_profile_edit_profile_button)
        assertEquals("SETTING_MY_PROFILE", Host.screenName(activity))
        view<EditText>(activity, ViewIds.setting_my_profile_name).setText("Mom")
        tap(activity, ViewIds.setting_my_profile_apply_button)
        Host.settle()
        assertEquals("Mom", group().members[uid]!!["name"])
    }

    @Test
    fun positionShareLevelChoiceReachesTheStandIn() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_Me", ViewIds.family_home_me_profile_button)
        tap(activity, ViewIds.member_profile_edit_position_share_level_button)
        assertEquals("SELECT_POSITION_SHARE_LEVEL", Host.screenName(activity))
        val levels = texts(activity)
        assertTrue(levels.toString(), levels.contains("Label auth type pref"))
        val list = view<RecyclerView>(activity, ViewIds.recycler_view)
        val pref = (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            row.findViewById<TextView>(ViewIds.select_position_share_level_view_holder_level)?.text == "Label auth type pref" }
        pref.findViewById<View>(ViewIds.select_position_share_level_view_holder_radio_button).performClick()
        Host.settle(10)
        tap(activity, ViewIds.select_position_share_level_decision_button)
        Host.settle()
        // Shown as "city" for level 1 before; the third choice, "pref", is level 2.
        assertEquals(2, (group().members[uid]!!["position_share_level"] as Number).toInt())
    }

    /** Adds the spot "School" to my spots through my profile's spot list and the add screens, then answers its dialog. */
    private fun addSchoolSpot(activity: FragmentActivity) {
        tapHomeRow(activity, "_TF_HM_Me", ViewIds.family_home_me_profile_button)
        tap(activity, ViewIds.member_profile_edit_spots_button)
        assertEquals("SPOT_LIST", Host.screenName(activity))
        tap(activity, ViewIds.spot_list_add_spot_button)
        assertEquals("SPOT_ADD", Host.screenName(activity))
        // The user drags the map (the map stand-in) so that the pin sits on the place.
        val map = top(activity).childFragmentManager.fragments.first { it is app.map4.MapFragment }
            .childFragmentManager.findFragmentById(ViewIds.map) as SupportMapFragment
        map.getMapAsync { it.moveCamera(CameraUpdateFactory.newLatLng(LatLng(35.66, 139.70))) }
        Host.settle(5)
        tap(activity, ViewIds.spot_add_next_button)
        assertEquals("SPOT_ADD_INPUT_SPOT_NAME", Host.screenName(activity))
        view<EditText>(activity, ViewIds.spot_add_spot_name).setText("School")
        tap(activity, ViewIds.spot_add_button)
        Host.settle()
        val saved = group().spots.values.single()
        assertEquals(listOf("School", 35.66, 139.70), listOf(saved["name"], saved["latitude"], saved["longitude"]))
        answerDialog(activity, StringResourceIds.dialog_spot_add_complete_add_spot, StringResourceIds.dialog_btn_ok)
    }

    /**
     * The home asks for the queue service's start (the host runs onStartCommand for the app's own
     * starts only): its foreground notification is up, and the spot's waiting step completes.
     */
    @Test
    fun spotAddShowsItsDialogThenTheSpotInTheList() {
        val activity = launchHome()
        val notice = shadowOf(Host.queueService).lastForegroundNotification
        assertEquals(activity.getString(StringResourceIds.foreground_service_notification_content_title),
            notice?.extras?.getString(android.app.Notification.EXTRA_TITLE))
        addSchoolSpot(activity)
        assertEquals("SPOT_LIST", Host.screenName(activity))
        assertTrue(texts(activity).contains("School"))
    }

    /** Adds the spot "School" from home, then opens its edit screen from the spot list. */
    private fun editSchoolSpot(): _M_Activity {
        val activity = launchHome()
        addSchoolSpot(activity)
        tapRow(activity, "School", ViewIds.spot_edit_button)
        assertEquals("SPOT_EDIT", Host.screenName(activity))
        return activity
    }

    @Test
    fun spotEditRenamesTheSpotOnTheStandIn() {
        val activity = editSchoolSpot()
        val name = view<EditText>(activity, ViewIds.spot_edit_spot_name)
        assertEquals("School", name.text.toString())
        name.setText("Academy")
        tap(activity, ViewIds.spot_edit_button)
        Host.settle()
        assertEquals("Academy", group().spots.values.single()["name"])
        answerDialog(activity, StringResourceIds.dialog_spot_edit_success, StringResourceIds.dialog_btn_ok)
    }

    @Test
    fun spotDeleteRemovesTheSpotFromTheStandIn() {
        val activity = editSchoolSpot()
        tap(activity, ViewIds.tool_bar_delete_spot_button)
        answerDialog(activity, StringResourceIds.dialog_spot_edit_confirm_delete_spot, StringResourceIds.dialog_btn_yes)
        Host.settle()
        assertTrue(group().spots.isEmpty())
        answerDialog(activity, StringResourceIds.dialog_spot_edit_delete_spot_success, StringResourceIds.dialog_btn_ok)
        assertEquals("SPOT_LIST", Host.screenName(activity))
    }

    @Test
    fun locateMemberListsTheMembersAndMarksTheLocatedOne() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_LocateMember", ViewIds.family_home_locate_member_start_button)
        assertEquals("LOCATE_MEMBER", Host.screenName(activity))
        assertTrue(texts(activity).containsAll(listOf("Mo", "So")))
        val map = top(activity).childFragmentManager.fragments.first { it is app.map6.MapFragment }
            .childFragmentManager.findFragmentById(ViewIds.map) as SupportMapFragment
        var markers = emptyList<String?>()
        map.getMapAsync { m -> markers = m.markers.map { it.title } }
        Host.settle(2)
        assertEquals(listOf("Son"), markers)
    }

    /** Asking Son to update his location: a push to his own topic reaches the stand-in. */
    @Test
    fun locateMemberAsksTheChosenMemberToUpdateTheirLocation() {
        val activity = launchHome()
        tapHomeRow(activity, "_TF_HM_LocateMember", ViewIds.family_home_locate_member_start_button)
        tapRow(activity, "So", ViewIds.locate_member_member_avatar)
        tap(activity, ViewIds.locate_member_request_update_location_button)
        answerDialog(activity, StringResourceIds.dialog_request_update_location, StringResourceIds.dialog_btn_yes)
        Host.settle()
        val push = standIn.server.store.pushes.single()
        assertTrue(push.toString(), push["to"].toString().contains("kid"))
        answerDialog(activity, StringResourceIds.dialog_complete_request_update_location, StringResourceIds.dialog_btn_ok)
    }

    /** Updating one's own location with the permission refused: the permit box declined, the screen tells why it can't. */
    @Test
    fun locateMemberUpdateWithLocationRefusedTellsWhy() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = launchHome()
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        tapHomeRow(activity, "_TF_HM_LocateMember", ViewIds.family_home_locate_member_start_button)
        tap(activity, ViewIds.locate_member_update_location_button)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        Host.settle()
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(ViewIds.dialog_permit_use_location_cancel_button).performClick()
        Host.settle()
        answerDialog(activity, StringResourceIds.dialog_locate_member_not_permission, StringResourceIds.dialog_btn_close)
    }

    /** The locate-member map of the home's group: the markers on it (their titles: a member's name, none for a report). */
    private fun locateMemberMarkers(activity: FragmentActivity): List<Marker> {
        tapHomeRow(activity, "_TF_HM_LocateMember", ViewIds.family_home_locate_member_start_button)
        val map = top(activity).childFragmentManager.fragments.first { it is app.map6.MapFragment }
            .childFragmentManager.findFragmentById(ViewIds.map) as SupportMapFragment
        var markers = emptyList<Marker>()
        map.getMapAsync { m -> markers = m.markers.toList() }
        Host.settle(2)
        return markers
    }

    /**
     * The stand-in's report, updated three hours ago, lies near Son. While the group isn't premium the map
     * shows the members with a place only (Son; Mother has none); once it is (the weirdo sync of the next
     * launch tells so), the report's marker stands beside his and its tap opens the report's detail.
     * Native graphics decode the markers' art as a device does.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun locateMemberMapShowsThePremiumGroupsReportAndItsDetail() {
        standIn.server.store.weirdoInfos.single()["article_updated_at"] = System.currentTimeMillis() / 1000 - 3 * 3600
        val first = Host.launchAgain(launchHome(available = false))
        assertEquals(listOf("Son"), locateMemberMarkers(first).map { it.title })
        group().attrs["available"] = true
        val activity = Host.launchAgain(first)
        val markers = locateMemberMarkers(activity)
        assertEquals(listOf("Son", null), markers.map { it.title })
        val report = markers.last()
        assertEquals(LatLng(35.694, 139.753), report.position)
        report.map!!.onMarkerClickListener!!.onMarkerClick(report)
        Host.settle(20)
        assertEquals("WEIRDO_DETAIL", Host.screenName(activity))
        assertTrue(texts(activity).toString(), "Suspicious person near a school" in texts(activity))
    }

    /** Taps the row of a list on the screen that shows [text], at its [button]. */
    private fun tapRow(activity: FragmentActivity, text: String, button: Int) {
        texts(activity)
        val rows = mutableListOf<View>()
        fun find(v: View) {
            if (v is RecyclerView) (0 until v.childCount).mapTo(rows) { v.getChildAt(it) }
            else if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(top(activity).requireView())
        rows.first { text in Host.visibleTexts(it) }.findViewById<View>(button).performClick()
        Host.settle(20)
    }

    private fun tapMyPageRow(activity: FragmentActivity, text: Int) {
        tap(activity, ViewIds.family_tab_my_page_id)
        tapRow(activity, activity.getString(text), ViewIds.my_page_menu_button)
    }

    private fun views(v: View): List<View> =
        listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /** A dialog on screen must say [text] (an alert, such as the weirdo alert after a sync, may be over it); taps its button labelled [button]. */
    private fun answerDialog(activity: FragmentActivity, text: Int, button: Int) {
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        val root = shown.lastOrNull { activity.getString(text) in Host.visibleTexts(it) }
            ?: throw AssertionError(shown.map { Host.visibleTexts(it) }.toString())
        val label = activity.getString(button)
        val buttons = views(root).filterIsInstance<TextView>().filter { it is Button || it is MDButton }
        (buttons.firstOrNull { it.text.toString() == label } ?: throw AssertionError("no $label in " + buttons.map { it.text })).performClick()
        Host.settle()
    }

    /** Creating a group: the stand-in makes it, the end-of-sync dialog, then the created-group screen shows it. */
    @Test
    fun createGroupFromMyPageEndsOnTheCreatedGroupScreen() {
        val activity = launchHome()
        tapMyPageRow(activity, StringResourceIds.my_page_create_group_text)
        assertEquals("CREATE_GROUP", Host.screenName(activity))
        view<EditText>(activity, ViewIds.create_group_edit_text_group_name).setText("Second")
        view<EditText>(activity, ViewIds.create_group_edit_text_leader_name).setText("Mom")
        tap(activity, ViewIds.create_group_button_create_group)
        Host.settle()
        assertEquals(listOf("family", "Second"), standIn.server.store.groups.values.map { it.name })
        assertEquals("Mom", standIn.server.store.groups.values.last().members[uid]!!["name"])
        answerDialog(activity, StringResourceIds.dialog_create_group_end_sync, StringResourceIds.dialog_btn_ok)
        assertEquals("CREATED_GROUP", Host.screenName(activity))
        assertEquals("Second", view<TextView>(activity, ViewIds.created_group_group_name).text.toString())
        assertEquals("Mom", view<TextView>(activity, ViewIds.created_group_leader_name).text.toString())
    }

    /** The aunt's group "neighbours" on the stand-in ([setUp] adds to it); my page's join by its code, up to the profile's decision as "Niece". */
    private fun joinNeighbours(activity: FragmentActivity, setUp: (Store.Group) -> Unit = {}): Store.Group {
        val store = standIn.server.store
        val other = store.Group("g2", "neighbours", "aunt").also { store.groups[it.gid] = it }
        other.members["aunt"] = linkedMapOf("uid" to "aunt", "name" to "Aunt", "is_leader" to true)
        setUp(other)
        store.invitations["12345678"] = linkedMapOf("code" to "12345678", "gid" to "g2", "type" to "code")
        tapMyPageRow(activity, StringResourceIds.my_page_join_group_text)
        assertEquals("JOIN_MEMBER", Host.screenName(activity))
        view<EditText>(activity, ViewIds.join_member_edit_code).setText("12345678")
        tap(activity, ViewIds.join_member_next_button)
        Host.settle()
        assertEquals("SETTING_PROFILE", Host.screenName(activity))
        view<EditText>(activity, ViewIds.setting_profile_name).setText("Niece")
        tap(activity, ViewIds.setting_profile_decision_button)
        Host.settle()
        return other
    }

    /** Joining by code: the stand-in adds me, the group is synced, the end-of-sync dialog closes the join screens and home shows the group. */
    @Test
    fun joinGroupByInvitationCodeEndsWithTheSyncDialog() {
        val activity = launchHome()
        val other = joinNeighbours(activity)
        assertEquals("Niece", other.members[uid]?.get("name"))
        assertTrue(app.model.Group.findAll(activity).any { it.groupId == "g2" })
        answerDialog(activity, StringResourceIds.dialog_setting_profile_complete_sync, StringResourceIds.dialog_btn_ok)
        val tags = activity.supportFragmentManager.fragments.map { it.tag }
        assertTrue(tags.toString(), "SETTING_PROFILE" !in tags && "JOIN_MEMBER" !in tags)
        assertEquals(activity.supportFragmentManager.fragments.map { it.tag to it.isHidden }.toString(),
            "TAB_FAMILY", Host.screenName(activity))
        val home = texts(activity)
        assertTrue(home.toString(), home.contains("neighbours"))
    }

    /** A group whose plan's product (a capacity of 2) it already fills refuses the join: the profile screen shows the over-capacity dialog. */
    @Test
    fun joinPastTheGroupsCapacityIsRefusedWithItsDialog() {
        val activity = launchHome()
        val other = joinNeighbours(activity) {
            it.attrs["product_id"] = ConsumerGroup1Item.ITEM_0002.productId
            it.members["uncle"] = linkedMapOf("uid" to "uncle", "name" to "Uncle", "is_leader" to false)
        }
        assertEquals(listOf("aunt", "uncle"), other.members.keys.toList())
        answerDialog(activity, StringResourceIds.dialog_setting_profile_member_over_capacity, StringResourceIds.dialog_btn_close)
        assertEquals("SETTING_PROFILE", Host.screenName(activity))
    }

    @Test
    fun locationHistoryOpensFromMyPage() {
        val activity = launchHome()
        tapMyPageRow(activity, StringResourceIds.my_page_location_history_text)
        assertEquals("LOCATION_HISTORY", Host.screenName(activity))
    }

    /** A leader whose one group's payment is on hold cannot make a second group: a dialog, no screen. */
    @Test
    fun createGroupIsRefusedWhileTheOwnGroupIsOnHold() {
        val activity = launchHome(onHold = true)
        tapMyPageRow(activity, StringResourceIds.my_page_create_group_text)
        val dialog = Host.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialog.contains(activity.getString(StringResourceIds.dialog_my_page_create_group_not_purchase)))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CREATE_GROUP") == null)
    }

    /** In a group out of its term, editing one's profile shows the expired dialog and goes nowhere. */
    @Test
    fun expiredGroupBlocksProfileEditing() {
        val activity = launchHome(available = false)
        tapHomeRow(activity, "_TF_HM_Me", ViewIds.family_home_me_profile_button)
        tap(activity, ViewIds.member_profile_edit_profile_button)
        assertEquals("MEMBER_PROFILE", Host.screenName(activity))
        assertTrue(ShadowDialog.getLatestDialog() != null)
    }
}
