package start

import android.app.Activity
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.event3.AppFeatureAction
import app.event3.ScreenTransition
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.api.PushRequest
import app.data.Keys
import app.data.PushNotificationKey
import app.data.TopicNames
import app.data.UserTokenKey
import app.model.AppSetting
import app.model.KeyValue
import app.notification.settings.NotificationSettings
import app.util.JsonParser
import app.util.DateConverter
import app.webview.WebViewConfig
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.QueueRig
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.junit.After
import stubserver.Store
import zendesk.android.Zendesk
import zendesk.messaging.android.DefaultMessaging

/**
 * Part P9 from the running program: the my page hub on the home tab and the screens its rows open
 * (about, useful links, the FAQ web view, rules and purchase information), premium and the purchase
 * screen, and a new user's intro.
 */
@RunWith(RobolectricTestRunner::class)
class MyPageScreensTest {
    @get:Rule
    val standIn = StandIn()

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The screen on top: the last fragment shown in the activity's frame. */
    private fun top(activity: _M_Activity): Fragment = Host.topScreen(activity)

    private fun layoutLists(v: View) {
        if (v is RecyclerView) { v.measure(0, 0); v.layout(0, 0, 1000, 50000) }
        if (v is ViewGroup) for (i in 0 until v.childCount) layoutLists(v.getChildAt(i))
    }

    private fun visible(activity: _M_Activity) = Host.visibleTexts(top(activity).requireView().also { layoutLists(it) })

    /** A page config without its URL opens the web view blank: the page check stops the load. */
    @Test
    fun webViewWithoutAUrlLoadsNothing() {
        val (activity, _) = Host.launchHome()
        val page = WebViewConfig.pageConfigs["FAQ"]!!.filterKeys { it != "URL" }
        activity.register(ScreenTransition.PRESENT_WEB_VIEW.id, "test", page)
        Host.settle(10)
        assertEquals("WEB_VIEW", Host.screenName(activity))
        assertNull(shadowOf(top(activity).requireView().findViewById<WebView>(ViewIds.web_view)).lastLoadedUrl)
    }

    /**
     * Premium as a screen asks for it (the notice detail's purchase button hands the group and the
     * reason), then its purchase button opens the purchase screen with its plan list.
     */
    @Test
    fun describePremiumOpensThePurchaseScreen() {
        val (activity, _) = Host.launchHome()
        val groupId = standIn.server.store.groups.keys.single()
        activity.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, "test",
            mapOf("PURCHASE_GROUP_ID" to groupId, "PURCHASE_REASON_TYPE" to "NONE"))
        Host.settle(20)
        assertEquals("DESCRIBE_PREMIUM", Host.screenName(activity))

        // As its purchase button asks for it (IxviRelFragment.goPurchase).
        activity.register(ScreenTransition.PRESENT_PURCHASE.id, "test",
            mapOf("PURCHASE_GROUP_ID" to groupId, "PURCHASE_REASON_TYPE" to "NONE"))
        Host.settle(20)
        assertEquals("PURCHASE", Host.screenName(activity))
        assertTrue(visible(activity).contains(text(StringResourceIds.purchase_tool_bar_title)))
        assertTrue(top(activity).childFragmentManager.fragments.any { it is app.purchase.list.PurchaseScreen })
    }

    /** A stored user without a group starts on the intro; its start button creates the group on the stand-in. */
    @Test
    fun newUserIntroStartCreatesTheFirstGroup() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ApiOperation.configure(app))
        val (uid, _) = QueueRig.signIn(app)
        val activity = Host.launch()
        assertEquals("INTRO", Host.screenName(activity))
        assertTrue(standIn.server.store.groups.isEmpty())

        top(activity).requireView().findViewById<View>(ViewIds.intro_start_button).performClick()
        Host.settle()
        assertEquals(listOf(uid), standIn.server.store.groups.values.map { it.leaderId })
    }

    /** Home, then the my page tab. */
    private fun myPage(activity: _M_Activity) {
        top(activity).requireView().findViewById<View>(ViewIds.family_tab_my_page_id).performClick()
        Host.settle()
    }

    /** The list row that shows [label] on the screen on top. */
    private fun row(activity: _M_Activity, label: String): View {
        fun rows(v: View): List<View> = when (v) {
            is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        val root = top(activity).requireView().also { layoutLists(it) }
        return rows(root).first { label in Host.visibleTexts(it) }
    }

    /** Taps the button [buttonId] of the list row that shows [label] on the screen on top. */
    private fun tapRow(activity: _M_Activity, label: String, buttonId: Int) {
        row(activity, label).findViewById<View>(buttonId).performClick()
        Host.settle()
    }

    /**
     * The my page tab lists its menu rows (premium ones for the leader of a group without a product,
     * register and login for an account without email); a row's tap opens the screen it names.
     */
    @Test
    fun myPageRowsOpenTheirScreens() {
        val user = Host.signInWithGroup()
        Host.syncAsAfterLogin(user)
        val activity = Host.launch()
        myPage(activity)
        val rows = listOf(StringResourceIds.my_page_premium_course_text, StringResourceIds.my_page_login_text,
            StringResourceIds.my_page_information_text, StringResourceIds.my_page_about_text).map(::text)
        assertTrue(visible(activity).containsAll(rows))

        tapRow(activity, text(StringResourceIds.my_page_about_text), ViewIds.my_page_menu_button)
        assertEquals("ABOUT", Host.screenName(activity))
    }

    /** The FAQ row opens the web view on the FAQ page; a useful link opens in the browser. */
    @Test
    fun faqAndUsefulLinkRows() {
        val (activity, _) = Host.launchHome()
        myPage(activity)
        tapRow(activity, text(StringResourceIds.my_page_faq_text), ViewIds.my_page_menu_button)
        assertEquals("WEB_VIEW", Host.screenName(activity))
        val web = top(activity).requireView().findViewById<WebView>(ViewIds.web_view)
        assertEquals(WebViewConfig.pageConfigs["FAQ"]!!["URL"], shadowOf(web).lastLoadedUrl)

        top(activity).requireView().findViewById<View>(ViewIds.tool_bar_back_button).performClick()
        Host.settle()
        tapRow(activity, text(StringResourceIds.my_page_useful_link_text), ViewIds.my_page_menu_button)
        assertEquals("USEFUL_LINK", Host.screenName(activity))
        tapRow(activity, text(StringResourceIds.useful_link_button_earthquake_info), ViewIds.view_holder_button_button)
        assertEquals("https://www.jma.go.jp/jp/quake/", shadowOf(activity).nextStartedActivity?.dataString)
    }

    /**
     * A push to the group (the app's own request, as a member's chat post sends it) is kept in the
     * stand-in's history: my page's inbox row shows the unread badge, the inbox the entry at the
     * minute it was sent with its new mark; opening it marks it read there.
     */
    @Test
    fun inboxShowsPushHistoryAndOpeningMarksItRead() {
        val user = Host.signInWithGroup()
        val sent = System.currentTimeMillis()
        PushRequest.buildPushRequest(mapOf(UserTokenKey.USER_ID.value to user.first, UserTokenKey.TOKEN.value to user.second,
            PushNotificationKey.PUSH_TYPE.value to TopicNames.PushCategory.CHAT.value, PushNotificationKey.PLATFORM.value to Keys.GroupType.FAMILY.name,
            PushNotificationKey.TOPIC.value to TopicNames.TopicScope.GROUP.name,
            PushNotificationKey.TOPIC_ID.value to standIn.server.store.groups.keys.single(), PushNotificationKey.MESSAGE.value to "Drill today"))
        Host.syncAsAfterLogin(user)
        val activity = Host.launch()
        myPage(activity)
        val inbox = text(StringResourceIds.my_page_information_text)
        assertEquals(View.VISIBLE, row(activity, inbox).findViewById<View>(ViewIds.my_page_menu_badge).visibility)
        tapRow(activity, inbox, ViewIds.my_page_menu_button)
        assertEquals("INFORMATION_LIST", Host.screenName(activity))
        val entry = row(activity, "Drill today")
        val date = entry.findViewById<TextView>(ViewIds.information_time_value).text.toString()
        assertTrue(date, listOf(sent, System.currentTimeMillis()).map { DateConverter(DateConverter.DatePattern.YYYYMDHM_JAPANESE).formatMillis(it) }.contains(date))
        assertEquals(View.VISIBLE, entry.findViewById<View>(ViewIds.information_detail_new_annotation).visibility)
        val history = standIn.server.store.pushHistories[user.first]!!.single()

        tapRow(activity, "Drill today", ViewIds.information_detail_button)
        assertEquals("INFORMATION_DETAIL", Host.screenName(activity))
        assertEquals(true, history["is_read"])
    }

    /** A required version above the app's own (the manifest's versionName), published in the remote config: the home tab's launch shows the version-up prompt. */
    @Test
    fun versionUpPromptWhenTheRequiredVersionIsHigher() {
        val config = FirebaseRemoteConfig.getInstance()
        config.published["VERSION_UP_RECOMMEND"] = "{\"version\":\"99.0\",\"alert_type\":0,\"min_os\":0,\"text\":\"Please update\"}"
        try {
            Host.launchHome()
            val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { Host.visibleTexts(it.window!!.decorView) }
            assertTrue(shown.toString(), shown.containsAll(listOf(text(StringResourceIds.dialog_version_up_recommend_title), "Please update")))
        } finally {
            config.published.clear()
        }
    }

    /** The help button of my page opens the help chat, its conversation fields carrying the user. */
    @Test
    fun helpButtonOpensTheHelpChat() {
        val (activity, user) = Host.launchHome()
        myPage(activity)
        top(activity).requireView().findViewById<View>(ViewIds.my_page_help_chat_btn).performClick()
        Host.settle()
        val messaging = Zendesk.instance.messaging as DefaultMessaging
        assertEquals(user.first, messaging.conversationFields["360049668674"])
        assertEquals(1, messaging.showCount)
    }

    /** How to use (a my page row) walks its pages: the first waits until the user leaves the app and comes back, the next ones for the button. */
    @Test
    fun howToUsePagesFromMyPage() {
        Host.signInWithGroup()
        Host.bindQueueService()
        val controller = Robolectric.buildActivity(_M_Activity::class.java).setup()
        Host.settle()
        val activity = controller.get()
        myPage(activity)
        tapRow(activity, text(StringResourceIds.my_page_how_to_use_text), ViewIds.my_page_menu_button)
        assertEquals("ON_BOARD", Host.screenName(activity))
        assertTrue(text(StringResourceIds.onboarding_howtouse_text_1_1) in visible(activity))

        controller.pause().stop()
        Host.settle(5)
        controller.restart().start().resume()
        Host.settle()
        assertTrue(text(StringResourceIds.onboarding_howtouse_text_2_1) in visible(activity))
        top(activity).requireView().findViewById<View>(ViewIds.on_boarding_screen_button).performClick()
        Host.settle()
        assertTrue(text(StringResourceIds.onboarding_howtouse_text_3_1) in visible(activity))
    }

    /** The billing stand-in is shared by the tests: its catalog and purchases are emptied after each (and WorkManager ended). */
    @After
    fun emptyTheStore() {
        Host.endWork()
        synchronized(BillingClient.products) { BillingClient.products.clear() }
        synchronized(BillingClient.purchases) { BillingClient.purchases.clear() }
        synchronized(BillingClient.payments) { BillingClient.payments.clear() }
    }

    private val group1 = "jp.pririvel.consumer.group1"

    /** A plan as the store lists it: one subscription offer at [price]. */
    private fun plan(id: String, price: String, yen: Long) = ProductDetails(id, BillingClient.ProductType.SUBS, id, "",
        listOf(ProductDetails.SubscriptionOfferDetails("offer-$id",
            ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(price, yen * 1_000_000, "JPY"))))))

    private fun planButton(price: String) = String.format(text(StringResourceIds.purchase_do_button_disaster_format), price)

    /**
     * The leader's group, changed on the stand-in by [group], synced as after login; the purchase
     * screen opened for it as premium's purchase button asks (IxviRelFragment.goPurchase), with the
     * billing stand-in's catalog holding [plans].
     */
    private fun purchaseScreen(vararg plans: ProductDetails, group: (Store.Group) -> Unit = {}): _M_Activity {
        synchronized(BillingClient.products) { BillingClient.products.addAll(plans) }
        val user = Host.signInWithGroup()
        val gid = standIn.server.store.groups.values.single().also(group).gid
        Host.syncAsAfterLogin(user)
        val activity = Host.launch()
        activity.register(ScreenTransition.PRESENT_PURCHASE.id, "test",
            mapOf("PURCHASE_GROUP_ID" to gid, "PURCHASE_REASON_TYPE" to "NONE"))
        Host.settle()
        return activity
    }

    /** Settles until [done] holds (the queue may still run the launch's work first), at most a minute. */
    private fun settleUntil(done: () -> Boolean) = Host.settleUntil(done = done)

    /** Taps the view showing [label] on the screen on top, once it shows. */
    private fun tapText(activity: _M_Activity, label: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == label) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        fun shown() = find(top(activity).requireView().also { layoutLists(it) })
        settleUntil { shown() != null }
        shown()!!.performClick()
        Host.settle()
    }

    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { Host.visibleTexts(it.window!!.decorView) }

    /** The plan list shows the billing stand-in's plans for the group at the store's prices. */
    @Test
    fun planListShowsTheStoresPlans() {
        val activity = purchaseScreen(plan("$group1.0002", "¥200", 200), plan("$group1.0004", "¥400", 400))
        settleUntil { planButton("¥200") in visible(activity) }
        val shown = visible(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf(planButton("¥200"), planButton("¥400"))))
    }

    /** A store without the plans: the plan list offers to try again; declining goes back. */
    @Test
    fun planListWithoutPlansOffersARetry() {
        val activity = purchaseScreen()
        assertTrue(dialogTexts().toString(), text(StringResourceIds.dialog_fail_get_item) in dialogTexts())
        ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView.let { d ->
            fun find(v: View): View? = if (v is TextView && v.text.toString() == text(StringResourceIds.dialog_purchase_button_no)) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(d)!!.performClick()
        }
        Host.settle()
        assertTrue(Host.screenName(activity) != "PURCHASE")
    }

    /**
     * Buying a plan: the nonce comes from the REST stand-in, then the billing stand-in takes no
     * payment; the purchase failure shows.
     */
    @Test
    fun buyingWithTheStoreUnpaidShowsTheFailure() {
        val activity = purchaseScreen(plan("$group1.0002", "¥200", 200))
        tapText(activity, planButton("¥200"))
        assertTrue(dialogTexts().toString(), text(StringResourceIds.purchase_fail) in dialogTexts())
    }

    /** A plan that the test itself pays for, in the store and on the stand-in: the purchase goes through and its dialog tells so. */
    @Test
    fun buyingAPlanTheTestPaysForShowsThePurchaseComplete() {
        Host.allowLocation() // the purchase's waiting step runs in the queue service that the home starts
        synchronized(BillingClient.payments) { BillingClient.payments["$group1.0002"] = "GPA.2" }
        standIn.server.store.paidOrders.add("GPA.2")
        val activity = purchaseScreen(plan("$group1.0002", "¥200", 200))
        tapText(activity, planButton("¥200"))
        settleUntil { text(StringResourceIds.dialog_purchased) in dialogTexts() }
        assertTrue(dialogTexts().toString(), text(StringResourceIds.dialog_purchased) in dialogTexts())
    }

    /** The purchase screen of a group on the ¥200 plan, offering it and the ¥400 one. */
    private fun planChangeScreen() = purchaseScreen(plan("$group1.0002", "¥200", 200), plan("$group1.0004", "¥400", 400)) {
        it.attrs["product_id"] = "$group1.0002"; it.attrs["available"] = true
    }

    /**
     * Changing the plan of a group that has one, with the current plan's purchase set on the billing
     * stand-in: the change goes to the store, which takes no payment; the failure shows.
     */
    @Test
    fun changingThePlanWithTheStoreUnpaidShowsTheFailure() {
        synchronized(BillingClient.purchases) {
            BillingClient.purchases.add(Purchase("""{"orderId":"GPA.1","productId":"$group1.0002","purchaseToken":"t1","purchaseTime":1,"acknowledged":true}""", "sig"))
        }
        val activity = planChangeScreen()
        tapText(activity, planButton("¥400"))
        assertTrue(dialogTexts().toString(), text(StringResourceIds.purchase_fail) in dialogTexts())
    }

    /** Changing the plan when the store holds no purchase of the current one warns of a double purchase. */
    @Test
    fun changingThePlanWithoutItsPurchaseWarnsOfADoublePurchase() {
        val activity = planChangeScreen()
        tapText(activity, planButton("¥400"))
        assertTrue(dialogTexts().toString(), text(StringResourceIds.purchase_warning_double_purchase) in dialogTexts())
    }

    /**
     * The stand-in's suspicious-person report near the user, updated just now (epoch s), for a group with premium (set on the
     * stand-in by the test): the launch shows the alert once the queue service runs (started by the
     * home of a first launch, with location allowed); its close button takes it down.
     */
    @Test
    fun weirdoAlertAtLaunchClosesOnItsButton() {
        Host.allowLocation()
        val user = Host.signInWithGroup()
        standIn.server.store.groups.values.single().attrs["available"] = true
        standIn.server.store.weirdoInfos.single()["article_updated_at"] = System.currentTimeMillis() / 1000
        standIn.server.store.users[user.first]!!.location = linkedMapOf("latitude" to 35.694, "longitude" to 139.75,
            "aic_code" to "1310100", "region_code" to "13101", "updated_at" to System.currentTimeMillis())
        Host.syncAsAfterLogin(user)
        Host.launchAgain(Host.launch())
        val alert = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(ViewIds.content_weirdo) != null }
        alert.findViewById<View>(ViewIds.btn_close).performClick()
        Host.settle()
        assertTrue(!alert.isShowing)
    }

    /**
     * The home's safety button (shown while the user's status is unknown after a quake) opens the
     * safety report; its help button posts the help message to the group's chat on the stand-in.
     */
    @Test
    fun safetyReportHelpButtonPostsTheHelpMessage() {
        val user = Host.signInWithGroup()
        val group = standIn.server.store.groups.values.single()
        group.members[user.first]!!["status"] = 2L
        Host.syncAsAfterLogin(user)
        val activity = Host.launch()
        top(activity).requireView().findViewById<View>(ViewIds.family_home_safe_button).performClick()
        Host.settle()
        val report = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(ViewIds.btn_help) != null }
        report.findViewById<View>(ViewIds.btn_help).performClick()
        Host.settle()
        assertEquals(listOf(text(StringResourceIds.dialog_emergency_help_message)), group.messages.map { it["message"] })
    }

    /**
     * Shelters start from the location check: with location on and its permission refused, the flow
     * shows the permit dialog; its OK opens the app's own settings page.
     */
    @Test
    fun shelterTabAsksToPermitLocationThenOpensTheAppSettings() {
        val location = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager::class.java))
        location.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        val (activity, _) = Host.launchHome()
        top(activity).requireView().findViewById<View>(ViewIds.family_tab_shelter_id).performClick()
        settleUntil { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission!!
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        Host.settle()
        val permit = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(ViewIds.dialog_permit_use_location_ok_button) != null }
        permit.findViewById<View>(ViewIds.dialog_permit_use_location_ok_button).performClick()
        Host.settle()
        val settings = shadowOf(activity).nextStartedActivityForResult?.intent ?: shadowOf(activity).nextStartedActivity
        assertEquals("package:" + activity.packageName, settings?.dataString)
    }

    /**
     * A returning user's phone with location allowed and battery optimisation on for the app (as
     * Android has it), the battery prompt's interval passed: the home shows the battery dialog and
     * starts the queue service only once it is answered. OK opens the system's request (declined
     * here); at a later launch, cancel with the box checked stores "don't show again".
     */
    @Test
    fun batteryDialogAtLaunchThenTheLocationStep() {
        Host.allowLocation()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, false)
        Host.signInWithGroup()
        fun dialog() = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(ViewIds.dialog_ignore_battery_optimize_ok_button) != null }
        fun serviceStarted() = shadowOf(Host.queueService).lastForegroundNotification?.extras?.getString(android.app.Notification.EXTRA_TITLE) ==
            text(StringResourceIds.foreground_service_notification_content_title)
        val activity = Host.launch()
        assertTrue(!serviceStarted())
        dialog().findViewById<View>(ViewIds.dialog_ignore_battery_optimize_ok_button).performClick()
        Host.settle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        Host.settle()
        assertTrue(serviceStarted())

        KeyValue.save(app, KeyValue.KeyValueKey.LAST_TIME_IGNORE_BATTERY_OPTIMIZE, (System.currentTimeMillis() / 1000 - 2 * 86400).toString())
        Host.relaunch()
        dialog().findViewById<CheckBox>(ViewIds.dialog_ignore_battery_optimize_checkbox).isChecked = true
        dialog().findViewById<View>(ViewIds.dialog_ignore_battery_optimize_cancel_button).performClick()
        Host.settle()
        assertEquals(Keys.ShowOption.NEVER.value, KeyValue.find(app, KeyValue.KeyValueKey.IS_SHOW_IGNORE_BATTERY_OPTIMIZE)?.value)
        assertTrue(serviceStarted())
    }

    /**
     * The home's push-permission step (its request, under the test's tag) on a device whose pushes
     * are all off: the notification dialog lists the push categories, and "receive all" turns every
     * category on.
     */
    @Test
    fun notificationDialogListsTheCategoriesAndReceiveAllTurnsThemOn() {
        val app = RuntimeEnvironment.getApplication()
        Host.signInWithGroup()
        AppSetting.save(app, AppSetting.SettingType.NOTIFICATION, AppSetting.buildDisabledDefaults())
        val activity = Host.launch()
        activity.register(AppFeatureAction.PUSH_PERMISSION.id, "test", null)
        Host.settle()
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(ViewIds.list) != null }
        val rows = Host.visibleTexts(dialog.window!!.decorView.also { layoutLists(it) })
        val receiveAll = text(StringResourceIds.dialog_notification_receive_all_button)
        assertTrue(rows.toString(), rows.containsAll(NotificationSettings.NotificationType.values().map { text(it.titleId) } + receiveAll))
        fun find(v: View): View? = if (v is TextView && v.text.toString() == receiveAll) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
        Host.settle()
        val stored = JsonParser.parseTypedMap(AppSetting.findByType(app, AppSetting.SettingType.NOTIFICATION)!!.value)!!
        assertEquals(stored.keys.associateWith { true }, stored.mapValues { (it.value as Map<*, *>)[AppSetting.SettingKey.IS_RECEIVE.value] })
    }
}
