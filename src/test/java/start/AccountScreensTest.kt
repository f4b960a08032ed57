package start

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.api.UserApi
import app.config.StringResources
import app.data.DefaultSettingKeys.NotificationTime
import app.data.DefaultSettingKeys.WeatherKeyNames
import app.data.Keys
import app.emergency.FamilyHomeFragment
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.AppSetting
import app.model.AppSetting.SettingType
import app.model.User2
import app.net.DeleteParams
import app.mypage.MyPageFragment
import app.resource.IntegerResources
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.JsonParser
import com.afollestad.materialdialogs.internal.MDButton
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.locationservice.residence.DistanceLocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StubServer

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

    /** Taps the button labelled [label] of the dialog on top. */
    private fun dialogButton(label: String) {
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        views(dialog.window!!.decorView).first { (it is Button || it is MDButton) && (it as TextView).text == label }.performClick()
        Host.settle()
    }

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

    /** The stored is-receive flag of a push category. */
    private fun receives(category: AppSetting.PushCategory) =
        (JsonParser.parseTypedMap(stored(SettingType.NOTIFICATION))!![category.value] as Map<*, *>)[AppSetting.SettingKey.IS_RECEIVE.value]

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

    /**
     * E-mail login failures each show the login screen's own box and leave the screen usable: offline (no connection),
     * an e-mail no account has, a wrong password; then the right password reaches the stand-in.
     */
    @Test
    fun emailLoginFailuresShowTheirBoxesAndLeaveTheScreenUsable() {
        val (activity, uid) = launchRegistered()
        menu(activity, "LOGIN")
        assertEquals("LOGIN", Host.screenName(activity))
        val online = DeleteParams.origin
        DeleteParams.origin = StubServer().start().let { closed -> closed.origin.also { closed.stop() } }
        for ((email, password, box) in listOf(
            Triple("mother@example.com", "password1", StringResourceIds.dialog_login_fail_connection),
            Triple("nobody@example.com", "password1", StringResourceIds.dialog_login_fail_login),
            Triple("mother@example.com", "password9", StringResourceIds.dialog_login_fail_login))) {
            type(top(activity), ViewIds.login_edit_text_email to email, ViewIds.login_edit_text_password to password)
            tap(top(activity), ViewIds.login_button_login)
            DeleteParams.origin = online
            assertTrue(email + shownDialogTexts(), text(box) in shownDialogTexts())
            dialogButton(text(StringResourceIds.dialog_btn_close))
        }
        val tokens = user(uid).tokens.size
        type(top(activity), ViewIds.login_edit_text_email to "mother@example.com", ViewIds.login_edit_text_password to "password1")
        tap(top(activity), ViewIds.login_button_login)
        assertEquals(tokens + 1, user(uid).tokens.size)
    }

    /**
     * Account settings lists its three jobs; change email shows the current one, sends a new one (not a malformed one, nor one
     * in use), and its OK box returns.
     */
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
        // An address another account holds: the stand-in refuses it and the screen shows its duplicate box.
        standIn.server.store.run { users["sister"] = User("sister", "password1").apply { email = "sister@example.com" } }
        type(form, ViewIds.change_email_edit_text_email to "sister@example.com")
        tap(form, ViewIds.change_email_button_change)
        assertTrue(shownDialogTexts().toString(), text(StringResourceIds.dialog_change_email_fail_email_duplicate) in shownDialogTexts())
        dialogButton(text(StringResourceIds.dialog_btn_close))
        type(form, ViewIds.change_email_edit_text_email to "father@example.com")
        tap(form, ViewIds.change_email_button_change)
        assertEquals("father@example.com", user(uid).email)
        dialogButton(text(StringResourceIds.dialog_btn_ok))
        assertEquals("SETTING_ACCOUNT", Host.screenName(activity))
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

    private fun shownDialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { Host.visibleTexts(it.window!!.decorView) }

    /** Change password with a wrong current password: the stand-in refuses it and the screen shows its own invalid-password box. */
    @Test
    fun changePasswordWithWrongCurrentPasswordShowsItsError() {
        val (activity, uid) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_change_password)
        type(top(activity), ViewIds.change_password_edit_text_current_password to "password9",
            ViewIds.change_password_edit_text_password to "password2", ViewIds.change_password_edit_text_confirmation_password to "password2")
        tap(top(activity), ViewIds.change_password_button_change)
        assertEquals("password1", user(uid).password)
        assertTrue(shownDialogTexts().toString(), text(StringResourceIds.dialog_change_password_password_invalid) in shownDialogTexts())
    }

    /** Reissue for an e-mail address no account has: the stand-in refuses it and the screen shows its own unregistered-mail box. */
    @Test
    fun reissueForUnknownEmailShowsItsError() {
        val (activity, _) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_change_password)
        tap(top(activity), ViewIds.change_password_button_forget_password)
        type(top(activity), ViewIds.re_issue_edit_text_email to "nobody@example.com")
        tap(top(activity), ViewIds.re_issue_button_send)
        assertTrue(standIn.server.store.resetCodes.isEmpty())
        assertTrue(shownDialogTexts().toString(), text(StringResourceIds.dialog_re_issue_fail_mail_unregistered) in shownDialogTexts())
    }

    /** Device settings: interval, start screen and weirdo alerts go to the local store (the interval there only) and the stand-in. */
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
        assertEquals(ctx.resources.getInteger(IntegerResources.location_interval_60).toString(),
            KeyValue.find(ctx, KeyValueKey.LOCATION_INTERVAL)?.value)
    }

    /** Battery optimisation: past the confirm box, device settings asks the system to let the app ignore it. */
    @Test
    fun batteryOptimizationAskedFromDeviceSettings() {
        val (activity, _) = Host.launchHome()
        menu(activity, "DEVICE_SETTING")
        tap(top(activity), ViewIds.setting_device_ignore_battery_optimize_button)
        dialogButton(text(StringResourceIds.dialog_setting_device_setting))
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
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
        assertEquals(false, receives(AppSetting.PushCategory.EARTHQUAKE))
    }

    /** A leave reason chosen and the removal confirmed: the account is deleted on the stand-in and the app returns to its opening. */
    @Test
    fun removeAccountWithLeaveReason() {
        val (activity, uid) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_remove_account)
        tap(top(activity), ViewIds.remove_confirm_check_box)
        tap(top(activity), ViewIds.remove_confirm_remove_button)
        val reason = text(StringResourceIds.remove_account_reason_battery)
        tapBeside(top(activity), reason, ViewIds.view_holder_check_box_check_box)
        tap(top(activity), ViewIds.remove_account_remove_account_button)
        val stoppedBefore = generateSequence { shadowOf(ctx).nextStoppedService }.toList()
        dialogButton(text(StringResourceIds.dialog_remove_account_button_yes))
        assertNull(standIn.server.store.users[uid])
        assertEquals(listOf(reason), standIn.server.store.leaveReasons.first()["reasons"])
        dialogButton(text(StringResourceIds.dialog_btn_ok))
        assertEquals("OPENING", Host.screenName(activity))
        // The screen's request to stop the queue service's location tracking (ServiceCommand.STOP).
        val stopped = generateSequence { shadowOf(ctx).nextStoppedService }.toList()
        assertTrue("$stoppedBefore then $stopped", stopped.any { it.component?.className == DistanceLocationService::class.java.name })
    }

    /**
     * The forgotten-password link opens reissue, which has a code mailed for a well-formed address only; past the mail-sent box,
     * reset sets the new password on the stand-in (not while the confirmation differs).
     * The app's own copy of the password is encrypted next, where the hidden algorithm names stop the job.
     */
    @Test
    fun resetForgottenPassword() {
        val (activity, uid) = launchRegistered()
        accountSetting(activity, StringResourceIds.setting_account_button_change_password)
        tap(top(activity), ViewIds.change_password_button_forget_password)
        assertEquals("RE_ISSUE", Host.screenName(activity))
        type(top(activity), ViewIds.re_issue_edit_text_email to "mother@")
        tap(top(activity), ViewIds.re_issue_button_send)
        assertTrue(standIn.server.store.resetCodes.isEmpty())
        type(top(activity), ViewIds.re_issue_edit_text_email to "mother@example.com")
        tap(top(activity), ViewIds.re_issue_button_send)
        dialogButton(text(StringResourceIds.dialog_btn_ok))
        assertEquals("RESET_PASSWORD", Host.screenName(activity))
        val reset = top(activity)
        type(reset, ViewIds.reset_password_edit_text_code to standIn.server.store.resetCodes.keys.single(),
            ViewIds.reset_password_edit_text_password to "password3", ViewIds.reset_password_edit_text_confirmation_password to "password4")
        tap(reset, ViewIds.reset_password_button_reset)
        assertEquals("password1", user(uid).password)
        type(reset, ViewIds.reset_password_edit_text_confirmation_password to "password3")
        tap(reset, ViewIds.reset_password_button_reset)
        assertEquals("password3", user(uid).password)
    }

    /** The weather row's detail button opens weather push; switching it off and on and choosing a time for the current location are stored. */
    @Test
    fun weatherPushOnWithTime() {
        Host.signInWithGroup()
        AppSetting.initEnabledDefaults(ctx)
        val activity = Host.launch()
        menu(activity, "NOTIFICATION_SETTING")
        tapBeside(top(activity), text(StringResourceIds.setting_notification_switch_text_weather), ViewIds.setting_notification_switch_button)
        assertEquals("WEATHER_NOTIFICATION_SETTING", Host.screenName(activity))
        val switchText = text(StringResourceIds.weather_notification_setting_switch_text)
        tapBeside(top(activity), switchText, ViewIds.view_holder_switch_switch)
        assertEquals(false, receives(AppSetting.PushCategory.WEATHER))
        tapBeside(top(activity), switchText, ViewIds.view_holder_switch_switch)
        assertEquals(true, receives(AppSetting.PushCategory.WEATHER))
        tapBeside(top(activity), text(StringResourceIds.weather_notification_setting_current_location),
            ViewIds.weather_notification_setting_view_holder_do_button)
        assertEquals("WEATHER_NOTIFICATION_TIME_SETTING", Host.screenName(activity))
        tapBeside(top(activity), NotificationTime.TIME_0600.getShowTime(ctx), ViewIds.weather_notification_time_setting_view_holder_do_button)
        assertEquals("0600", JsonParser.parseTypedMap(stored(SettingType.WEATHER_NOTIFICATION))!![WeatherKeyNames.getKey()])
    }

    /** The leader of a paid group picks a region to watch from the region tab's setting button; the stand-in stores it. */
    @Test
    fun regionSettingStored() {
        val user = Host.signInWithGroup()
        val group = standIn.server.store.groups.values.single().apply { attrs["available"] = true }
        Host.syncAsAfterLogin(user)
        val activity = Host.launch()
        tap(activity.window.decorView, ViewIds.family_tab_disaster_id)
        tap(top(activity), ViewIds.disaster_tab_region_state_id)
        tap(top(activity), ViewIds.region_state_list_setting_button)
        assertEquals("SETTING_REGION_STATE", Host.screenName(activity))
        tapBeside(top(activity), text(StringResources.label_region_tokyo), ViewIds.view_holder_check_box_check_box)
        tap(top(activity), ViewIds.setting_region_state_decision_button)
        assertEquals(listOf("130010"), group.settingRegions)
    }

    /** The my page tab of the home tab. */
    private fun myPage(activity: _M_Activity): View {
        val tab = activity.supportFragmentManager.fragments.last { it.tag == "TAB_FAMILY" }
        tab.requireView().findViewById<View>(ViewIds.family_tab_my_page_id).performClick()
        Host.settle()
        return all(tab.childFragmentManager).last { it is MyPageFragment && it.isResumed }.requireView()
    }

    /** The system's permission prompt last asked for; its answer goes back to the activity as Android hands it. */
    private fun answerPermissionPrompt(activity: _M_Activity, grant: Boolean): List<String> {
        val asked = shadowOf(activity).lastRequestedPermission
        if (grant) shadowOf(ctx).grantPermissions(*asked.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        Host.settle()
        return asked.requestedPermissions.toList()
    }

    private fun shownDialogWith(id: Int) = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /** Notifications off: the home tab's start asks for the post-notification permission, remembers that it asked, and asks no more. */
    @Test
    fun notificationPermissionAskedOnceAtLaunch() {
        shadowOf(ctx.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val (activity, _) = Host.launchHome()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answerPermissionPrompt(activity, grant = false))
        assertEquals(Keys.PushResult.VIEWED.value, KeyValue.find(ctx, KeyValueKey.SHOW_REQUEST_NOTIFICATION_PERMISSION)?.value)
        assertNull(shadowOf(Host.launch()).lastRequestedPermission)
    }

    /**
     * A family of two on the stand-in, synced as after login, then the launcher (home tab). With a second member no
     * tutorial shows at the start (a leader alone gets it, and the tutorial dialog then takes the results meant for the tab).
     */
    private fun launchFamily(): _M_Activity {
        val user = Host.signInWithGroup()
        standIn.server.store.groups.values.single().members["son"] = linkedMapOf("uid" to "son", "name" to "Son",
            "position_share_level" to 1L, "status" to 0L, "is_leader" to false, "created_at" to 1L, "updated_at" to 1L)
        Host.syncAsAfterLogin(user)
        return Host.launch()
    }

    /** A family's start shows the disclosure of location use; its button closes it and it is stored as read. */
    @Test
    fun locationDisclosureShownAtLaunchUntilRead() {
        launchFamily()
        val disclosure = shownDialogWith(ViewIds.btn_next)
        disclosure.findViewById<View>(ViewIds.btn_next).performClick()
        Host.settle()
        assertFalse(disclosure.isShowing)
        assertEquals(Keys.CheckState.CHECKED.value, KeyValue.find(ctx, KeyValueKey.DISCLOSURE_USE_LOCATION)?.value)
    }

    /**
     * My page's reload without a location permission asks for it; once granted, the reload starts (its indicator shows).
     * WorkManager is started by its startup provider: the fix itself is LocationScreensTest's.
     */
    @Test
    fun myPageReloadAsksLocationPermission() {
        shadowOf(ctx.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Startup.start(ctx)
        try {
            val activity = launchFamily()
            tap(myPage(activity), ViewIds.my_page_reload_button)
            assertTrue(answerPermissionPrompt(activity, grant = true).contains(Manifest.permission.ACCESS_FINE_LOCATION))
            assertTrue(shownDialogTexts().toString(), text(StringResourceIds.dialog_my_page_success_reloading_location) in shownDialogTexts())
        } finally {
            Startup.end()
        }
    }

    /** The location permission refused: the flow's permit box is declined, and my page tells that it cannot reload. */
    @Test
    fun myPageReloadWithLocationRefused() {
        shadowOf(ctx.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = launchFamily()
        tap(myPage(activity), ViewIds.my_page_reload_button)
        answerPermissionPrompt(activity, grant = false)
        shownDialogWith(ViewIds.dialog_permit_use_location_cancel_button).findViewById<View>(ViewIds.dialog_permit_use_location_cancel_button).performClick()
        Host.settle()
        assertTrue(shownDialogTexts().toString(), text(StringResourceIds.dialog_my_page_not_permission) in shownDialogTexts())
    }

    /** Device settings' permission button opens the app's system settings; back from there, the permission now given is shown. */
    @Test
    fun deviceSettingsOpenLocationPermissionSetting() {
        val (activity, _) = Host.launchHome()
        menu(activity, "DEVICE_SETTING")
        tap(top(activity), ViewIds.setting_device_location_permission_button)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, Intent())
        Host.settle()
        assertEquals(text(StringResourceIds.setting_device_location_permission_allow),
            top(activity).findViewById<android.widget.TextView>(ViewIds.setting_device_location_permission).text.toString())
    }

    /** My profile in a paid group, opened from home's own row. */
    private fun myProfileSetting(): Pair<_M_Activity, String> {
        val user = Host.signInWithGroup()
        standIn.server.store.groups.values.single().attrs["available"] = true
        Host.syncAsAfterLogin(user)
        val activity = Host.launch()
        val home = activity.supportFragmentManager.fragments.last { it.tag == "TAB_FAMILY" }.childFragmentManager
            .fragments.first().childFragmentManager.fragments.first { it is FamilyHomeFragment }
        val list = home.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        val adapter = list.adapter!!
        val row = (0 until adapter.itemCount).map { it to adapter.createViewHolder(list, adapter.getItemViewType(it)) }
            .first { it.second.javaClass.simpleName == "_TF_HM_Me" }
        adapter.bindViewHolder(row.second, row.first)
        row.second.itemView.findViewById<View>(ViewIds.family_home_me_profile_button).performClick()
        Host.settle()
        tap(top(activity), ViewIds.member_profile_edit_profile_button)
        assertEquals("SETTING_MY_PROFILE", Host.screenName(activity))
        return activity to user.first
    }

    /** The anonymous member registers an email and password from the profile screen's account box. */
    @Test
    fun myProfileRegistersAccount() {
        val (activity, uid) = myProfileSetting()
        val form = top(activity)
        tap(form, ViewIds.setting_my_profile_password_check_box)
        type(form, ViewIds.setting_my_profile_email to "mother@example.com", ViewIds.setting_my_profile_password to "password1")
        tap(form, ViewIds.setting_my_profile_apply_button)
        assertEquals("mother@example.com", user(uid).email)
    }

    /** The account box ticked with no email: the empty-mail box shows and nothing is registered. */
    @Test
    fun myProfileRegisterWithoutEmailRefused() {
        val (activity, uid) = myProfileSetting()
        val form = top(activity)
        tap(form, ViewIds.setting_my_profile_password_check_box)
        type(form, ViewIds.setting_my_profile_password to "password1")
        tap(form, ViewIds.setting_my_profile_apply_button)
        assertNull(user(uid).email)
        assertTrue(shownDialogTexts().toString(), text(StringResourceIds.dialog_setting_my_profile_member_mail_address_empty) in shownDialogTexts())
    }

    /**
     * A photo picked for the avatar is uploaded (the S3 stand-in) on apply, and the member gets its address on the stand-in.
     * The device is online (the upload asks for a validated network).
     */
    @Test
    fun myProfileAvatarUploadedOnApply() {
        val network = ctx.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val (activity, uid) = myProfileSetting()
        val photo = java.io.File(ctx.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        tap(top(activity), ViewIds.setting_my_profile_avatar)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        Host.settle()
        tap(top(activity), ViewIds.setting_my_profile_apply_button)
        val uploaded = java.io.File(ctx.filesDir, "s3").walk().filter { it.isFile }.toList()
        assertEquals(1, uploaded.size)
        fun avatar() = standIn.server.store.groups.values.single().members[uid]!!["avatar_url"] as String?
        Host.settleUntil { avatar() != null }
        val url = avatar()!!
        assertTrue(url, url.endsWith(uploaded.single().name))
    }
}
