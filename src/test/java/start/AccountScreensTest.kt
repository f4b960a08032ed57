package start

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.api.UserApi
import app.model.AppSetting
import app.model.AppSetting.SettingType
import app.model.User2
import app.mypage.MyPageFragment
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.JsonParser
import jp.pririvel.consumer.android.main._M_Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Account and settings screens, opened from my page of the running program (signed in, home tab),
 * each job's form or switch run through the screen's own code to the REST stand-in or the local store.
 * A menu row of my page hands its ACTION_TYPE to the page ([menu]); the screens after it are tapped.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule
    val standIn = StandIn()

    private val ctx get() = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = ctx.getString(id)
    private fun user(uid: String) = standIn.server.store.users[uid]!!

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The view of the screen on top (the last visible fragment of the activity's frame). */
    private fun top(activity: _M_Activity): View = Host.topScreen(activity).requireView()

    private fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        Host.settle()
    }

    private fun type(root: View, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> root.findViewById<EditText>(id).setText(value) }

    private fun views(v: View): List<View> =
        listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /** Taps the view matching [pick] that sits nearest to [label] (in the same row). */
    private fun tapBeside(root: View, label: String, pick: (View) -> Boolean) {
        views(root).filterIsInstance<RecyclerView>().forEach { it.measure(0, 0); it.layout(0, 0, 1000, 50000) }
        val target = views(root).filter(pick).minBy { v ->
            generateSequence(v) { it.parent as? View }.indexOfFirst { label in Host.visibleTexts(it) }.let { if (it < 0) 99 else it }
        }
        target.performClick()
        Host.settle()
    }

    private fun tapBeside(root: View, label: String, id: Int) = tapBeside(root, label) { it.id == id }

    /** Home, then the my page tab; a menu row's tap hands its ACTION_TYPE to the page. */
    private fun menu(activity: _M_Activity, action: String) {
        activity.findViewById<View>(ViewIds.family_tab_my_page_id).performClick()
        Host.settle()
        (all(activity.supportFragmentManager).first { it is MyPageFragment && it.isResumed } as MyPageFragment).onEvent(action, null)
        Host.settle()
    }

    /** A signed-in user whose account has an email and password (as after registering). */
    private fun launchRegistered(): Pair<_M_Activity, String> {
        val user = Host.signInWithGroup()
        UserApi.updateAccount(user.first, user.second, "mother@example.com", "password1")
        User2.find(ctx)!!.apply { setEmail("mother@example.com") }.save(ctx)
        return Host.launch() to user.first
    }

    private fun accountSetting(activity: _M_Activity, button: Int) {
        menu(activity, "SETTING_ACCOUNT")
        assertEquals("SETTING_ACCOUNT", Host.screenName(activity))
        tapBeside(top(activity), text(button), ViewIds.view_holder_button_button)
    }

    private fun stored(type: SettingType) = AppSetting.findByType(ctx, type)?.value

    /** The anonymous user registers an email and password; an empty form sends nothing. */
    @Test
    fun registerFromMyPage() {
        val (activity, user) = Host.launchHome()
        menu(activity, "REGISTER_ACCOUNT")
        assertEquals("REGISTER", Host.screenName(activity))
        val form = top(activity)
        tap(form, ViewIds.register_button_create)
        assertNull(user(user.first).email)

        type(form, ViewIds.register_edit_text_email to "mother@example.com",
            ViewIds.register_edit_text_password to "password1", ViewIds.register_edit_text_confirmation_password to "password1")
        tap(form, ViewIds.register_button_create)
        assertEquals("mother@example.com", user(user.first).email)
        assertEquals("email", user(user.first).accountType)
    }

    /** Account settings lists its three jobs; change email shows the current one and sends a new one, not a malformed one. */
    @Test
    fun changeEmailFromAccountSettings() {
        val (activity, uid) = launchRegistered()
        menu(activity, "SETTING_ACCOUNT")
        val labels = listOf(StringResourceIds.setting_account_button_change_email, StringResourceIds.setting_account_button_change_password,
            StringResourceIds.setting_account_button_remove_account).map(::text)
        assertTrue(Host.visibleTexts(top(activity)).containsAll(labels))
        tapBeside(top(activity), labels[0], ViewIds.view_holder_button_button)
        assertEquals("CHANGE_EMAIL", Host.screenName(activity))
        val form = top(activity)
        assertEquals("mother@example.com", form.findViewById<EditText>(ViewIds.change_email_edit_text_email).text.toString())

        for (bad in listOf("", "father@", "mother@example.com")) {
            type(form, ViewIds.change_email_edit_text_email to bad)
            tap(form, ViewIds.change_email_button_change)
            assertEquals(bad, "mother@example.com", user(uid).email)
        }
        type(form, ViewIds.change_email_edit_text_email to "father@example.com")
        tap(form, ViewIds.change_email_button_change)
        assertEquals("father@example.com", user(uid).email)
    }

    /** Change password sends the current and the new password. */
    @Test
    fun changePasswordFromAccountSettings() {
        val (activity, uid) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_change_password)
        assertEquals("CHANGE_PASSWORD", Host.screenName(activity))
        val form = top(activity)
        type(form, ViewIds.change_password_edit_text_current_password to "password1",
            ViewIds.change_password_edit_text_password to "password2", ViewIds.change_password_edit_text_confirmation_password to "password2")
        tap(form, ViewIds.change_password_button_change)
        assertEquals("password2", user(uid).password)
    }

    /** The forgotten-password link opens reissue, which has a reset code mailed for a well-formed address only. */
    @Test
    fun reissueForgottenPassword() {
        val (activity, uid) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_change_password)
        tap(top(activity), ViewIds.change_password_button_forget_password)
        assertEquals("RE_ISSUE", Host.screenName(activity))
        val reissue = top(activity)
        type(reissue, ViewIds.re_issue_edit_text_email to "mother@")
        tap(reissue, ViewIds.re_issue_button_send)
        assertTrue(standIn.server.store.resetCodes.isEmpty())
        type(reissue, ViewIds.re_issue_edit_text_email to "mother@example.com")
        tap(reissue, ViewIds.re_issue_button_send)
        assertEquals(listOf(uid), standIn.server.store.resetCodes.values.toList())
    }

    /** Remove account: after the confirm box, the remove button opens the screen listing the leave reasons. */
    @Test
    fun removeAccountOpensLeaveReasons() {
        val (activity, _) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_remove_account)
        val confirm = top(activity)
        val reason = text(StringResourceIds.remove_account_reason_battery)
        tap(confirm, ViewIds.remove_confirm_check_box)
        tap(confirm, ViewIds.remove_confirm_remove_button)
        val remove = top(activity)
        assertTrue(reason in Host.visibleTexts(remove))
    }

    /** Device settings: interval, start screen and weirdo alerts go to the local store and the stand-in. */
    @Test
    fun deviceSettingsSaved() {
        val (activity, user) = Host.launchHome()
        menu(activity, "DEVICE_SETTING")
        assertEquals("DEVICE_SETTING", Host.screenName(activity))
        val device = top(activity)
        tap(device, ViewIds.setting_device_interval_value_60)
        tap(device, ViewIds.setting_device_start_screen_value_weather)
        tap(device, ViewIds.setting_device_weirdo_off)
        tap(device, ViewIds.setting_device_decision_button)
        assertEquals(listOf(mapOf("type" to "start_screen", "value" to "weather"), mapOf("type" to "weirdo_enable", "value" to "false"),
            mapOf("type" to "notification", "value" to "{\"weirdo_info\":{\"is_receive\":false}}")), user(user.first).settings)
        assertEquals("weather", stored(SettingType.START_SCREEN))
    }

    /** Notification settings: switching a push category off is stored locally. */
    @Test
    fun notificationCategorySwitchStored() {
        Host.signInWithGroup()
        AppSetting.initEnabledDefaults(ctx) // as the login task stores them
        val activity = Host.launch()
        menu(activity, "NOTIFICATION_SETTING")
        assertEquals("NOTIFICATION_SETTING", Host.screenName(activity))
        tapBeside(top(activity), text(StringResourceIds.setting_notification_switch_text_earthquake), ViewIds.setting_notification_switch_switch)
        val push = JsonParser.parseTypedMap(stored(SettingType.NOTIFICATION))!!
        assertEquals(false, (push[AppSetting.PushCategory.EARTHQUAKE.value] as Map<*, *>)[AppSetting.SettingKey.IS_RECEIVE.value])
    }
}
