/*
 * Builds and shows MaterialDialogs from a table of default settings for each DialogType, merged
 * with settings the caller supplies. The constructor copies the defaults for the chosen type and
 * lays the caller's map over them. It also binds each ConfigKey to a method that applies one
 * setting to a MaterialDialog.Builder. build then walks the merged map, runs the bound method for
 * each key, tags the dialog and shows it. Values are typed as Any, and each applying method casts
 * its value to the type its key expects.
 */
package app.dialog4

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import app.data.ThemeResources
import app.dialog4.DialogCreator.ConfigKey.*
import app.dialog4.DialogType as ListContentType
import listdialog.ListDialogAdapter
import app.resource.LayoutRes
import app.resource.StringResourceIds

/**
 * Can be built directly or through Factory.create, which takes the same four arguments. mTag
 * becomes the second half of the dialog tag in build. mContext resolves strings for FORMAT_CONTENT
 * and backs the list adapter, while the dialog itself is built on the activity passed to build.
 */
class DialogCreator(
    private val mContext: Context,
    private val mCreateType: DialogType,
    private val mTag: String,
    private var mFreeFiled: Map<ConfigKey, Any>) {

    /**
     * Merged settings for this instance, set once in init. A caller's value replaces the type
     * default for the same key, and keys that only one side has are kept.
     */
    private var config: Map<ConfigKey, Any>? = null

    /**
     * Maps every ConfigKey to its applying method. The three Boolean flag handlers and the inner
     * lookups of FORMAT_CONTENT and LIST_CONTENT skip values of the wrong shape. The rest cast
     * with as, so a mistyped value throws ClassCastException when build runs, not at construction.
     */
    private var handlers: Map<ConfigKey, ((Any, MaterialDialog.Builder)-> Unit)>? = null

    /**
     * Copying into a new HashMap keeps the shared companion map untouched, so one instance's
     * overrides never leak into the defaults of later dialogs of the same type. The cast holds
     * because every default map is created with mutableMapOf.
     */
    init {
        // 種類ごとの既定値を呼び出し側の指定で上書きする
        val base = HashMap(Factory.defaultConfigs[mCreateType] as MutableMap<ConfigKey, Any>)
        // Example: SIMPLE with a caller map of POSITIVE_BUTTON_TEXT to dialog_btn_yes and a TITLE
        // id yields the six SIMPLE defaults, with the button text replaced, plus TITLE: seven
        // entries.
        mFreeFiled.forEach {
            base[it.key] = it.value
        }
        // Because base is a HashMap, build applies entries in hash order rather than the order
        // they were written. Where two keys drive the same builder call, which one takes effect is
        // not fixed by the map literals. CONTENT, CONTENT_STRING and FORMAT_CONTENT all set
        // content; IS_LOADING and PROGRESS_MAX both set progress.
        config = base
        // The method references are bound to this instance, so addFormatContent and addList can
        // reach mContext.
        handlers = mapOf(
            ConfigKey.AUTO_DISMISS to ::addAutoDismiss,
            ConfigKey.IS_OUTSIDE_CANCEL to ::addIsOutsideCancel,
            ConfigKey.IS_CANCELABLE to ::addIsCancelable,
            ConfigKey.IS_LOADING to ::addIsLoading,
            ConfigKey.PROGRESS_MAX to ::addProgress,
            ConfigKey.CUSTOM_VIEW to ::addCustomView,
            ConfigKey.CUSTOM_VIEW_NO_WRAP_SCROLL to ::addCustomViewNoWrapScroll,
            ConfigKey.TITLE to ::addTitle,
            ConfigKey.TITLE_COLOR to ::addTitleColor,
            ConfigKey.CONTENT to ::addContent,
            ConfigKey.CONTENT_STRING to ::addContentString,
            ConfigKey.FORMAT_CONTENT to ::addFormatContent,
            ConfigKey.CONTENT_COLOR to ::addContentColor,
            ConfigKey.POSITIVE_BUTTON_TEXT to ::addPositiveContent,
            ConfigKey.POSITIVE_BUTTON_TEXT_COLOR to ::addPositiveContentColor,
            ConfigKey.NEGATIVE_BUTTON_TEXT to ::addNegativeContent,
            ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR to ::addNegativeContentColor,
            ConfigKey.POSITIVE_CALLBACK to ::addPositiveCallBack,
            ConfigKey.NEGATIVE_CALLBACK to ::addNegativeCallBack,
            ConfigKey.ANY_CALLBACK to ::addAnyCallBack,
            ConfigKey.CHECKBOX_CONTENT to ::addCheckBox,
            ConfigKey.LIST_CONTENT to ::addList
            )
    }

    /**
     * Holds the default settings for each DialogType; create only forwards its arguments to the
     * constructor.
     */
    companion object Factory{

        fun create(context: Context, type: DialogType, tag: String, freeField: Map<ConfigKey, Any>): DialogCreator {

            return DialogCreator(context, type, tag, freeField)

        }

        /**
         * ERROR is the only type that turns AUTO_DISMISS off; otherwise it matches SIMPLE. The
         * ThemeResources colours are read once, when the companion is first initialised.
         */
        private val errorConfig: Map<ConfigKey, Any> = mutableMapOf(
            AUTO_DISMISS to false,
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CONTENT_COLOR to ThemeResources.mainTextColor,
            POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_close,
            POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
            NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor
        )

        /**
         * Sets no NEGATIVE_BUTTON_TEXT, but a caller who adds one still gets the emergency colour
         * from these defaults.
         */
        private var simpleConfig: Map<ConfigKey, Any> = mutableMapOf(

            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CONTENT_COLOR to ThemeResources.mainTextColor,
            POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_close,
            POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
            NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor
        )

        /**
         * The only default map with both button texts, yes and no, for a two-choice question.
         */
        private var confirmConfig: Map<ConfigKey, Any> = mutableMapOf(

            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CONTENT_COLOR to ThemeResources.mainTextColor,
            POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_yes,
            POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
            NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_no,
            NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor
        )

        /**
         * IS_LOADING true makes addIsLoading request an indeterminate progress. No button text is
         * set, so any buttons come from the caller.
         */
        private var loadingConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            IS_LOADING to true,
            CONTENT_COLOR to ThemeResources.mainTextColor,
            POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
            NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor
        )

        /**
         * PROGRESS_MAX 100 becomes a determinate progress with maximum 100 through addProgress. A
         * caller who passes 0 for this key suppresses it.
         */
        private var progressConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            PROGRESS_MAX to 100,
            CONTENT_COLOR to ThemeResources.mainTextColor,
            POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
            NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor
        )


        /**
         * The custom-view types from here on set only the two cancel flags and a layout.
         * CUSTOM_VIEW wraps the layout in a scroll view, while the CUSTOM_VIEW_NO_WRAP_SCROLL
         * types leave scrolling to the layout.
         */
        private var disasterConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW to LayoutRes.dialog_emergency
        )

        private var heavyRainConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_heavy_rain
        )

        private var weirdoConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW to LayoutRes.dialog_weirdo
        )

        private var reportSafetyConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW to LayoutRes.dialog_safety_report
        )

        private var postLocationChatConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW to LayoutRes.dialog_location_post
        )

        private var postShelterChatConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW to LayoutRes.dialog_shelter_post
        )

        private var notificationAuthConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_notification_auth
        )

        private var disclosureUseLocationConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_disclosure_use_location
        )

        private var elsaNexAskConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_review_promotion_ask
        )

        private var elsaNexGoStoreConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_review_promotion_go_store
        )

        private var enableLocationConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_enable_location
        )

        private var permitUseLocationConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_permit_use_location
        )

        private var permitUseLocationAccuracyConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_permit_use_location_accuracy
        )

        private var ignoreBatteryOptimizeConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_ignore_battery_optimize
        )

        private var pointCampaignGotPointConfig: Map<ConfigKey, Any> = mutableMapOf(
            IS_OUTSIDE_CANCEL to false,
            IS_CANCELABLE to false,
            CUSTOM_VIEW_NO_WRAP_SCROLL to LayoutRes.dialog_gv_d_point_campaign_got_point
        )

        /**
         * Declared after every map it references, because companion properties are initialised top
         * to bottom; placed above them, it would capture nulls. NONE gets an empty map, so only
         * the caller's settings apply.
         */
        private val defaultConfigs: Map<DialogType, Map<ConfigKey, Any>> = mapOf(
            DialogType.NONE to mutableMapOf<ConfigKey, Any>(),

            DialogType.ERROR to errorConfig,

            DialogType.SIMPLE to simpleConfig,

            DialogType.CONFIRM to confirmConfig,

            DialogType.LOADING to loadingConfig,

            DialogType.PROGRESS to progressConfig,

            DialogType.DISASTER to disasterConfig,

            DialogType.HEAVY_RAIN to heavyRainConfig,

            DialogType.WEIRDO to weirdoConfig,

            DialogType.REPORT_SAFETY to reportSafetyConfig,

            DialogType.POST_LOCATION_CHAT to postLocationChatConfig,

            DialogType.POST_SHELTER_CHAT to postShelterChatConfig,

            DialogType.NOTIFICATION_AUTH to notificationAuthConfig,

            DialogType.DISCLOSURE_USE_LOCATION to disclosureUseLocationConfig,

            DialogType.REVIEW_PROMOTION_ASK to elsaNexAskConfig,

            DialogType.REVIEW_PROMOTION_GO_STORE to elsaNexGoStoreConfig,

            DialogType.ENABLE_LOCATION to enableLocationConfig,

            DialogType.PERMIT_USE_LOCATION to permitUseLocationConfig,

            DialogType.PERMIT_USE_LOCATION_ACCURACY to permitUseLocationAccuracyConfig,

            DialogType.IGNORE_BATTERY_OPTIMIZE to ignoreBatteryOptimizeConfig,

            DialogType.D_POINT_CAMPAIGN_GOT_POINT to pointCampaignGotPointConfig
        )
    }

    /**
     * A non-Boolean value is ignored rather than cast, and the next two flag handlers behave the
     * same way.
     */
    private fun addAutoDismiss(value: Any, builder: MaterialDialog.Builder) {
        (value as? Boolean)?.let { builder.autoDismiss(it) }
    }

    private fun addIsOutsideCancel(value: Any, builder: MaterialDialog.Builder) {
        (value as? Boolean)?.let { builder.canceledOnTouchOutside(it) }
    }

    private fun addIsCancelable(value: Any, builder: MaterialDialog.Builder) {
        (value as? Boolean)?.let { builder.cancelable(it) }
    }

    private fun addIsLoading(value: Any, builder: MaterialDialog.Builder) {
        val isLoading = value as Boolean
        // false returns without touching the builder, so a caller can pass false to cancel the
        // LOADING default. true asks for an indeterminate progress indicator. A non-Boolean value
        // throws.
        if (!isLoading) return
        builder.progress(isLoading, 0)
    }

    private fun addProgress(value: Any, builder: MaterialDialog.Builder) {
        val max = value as Int
        // 0 means no progress, so a caller can set PROGRESS_MAX to 0 to drop the PROGRESS default.
        // Any other value, for example 100, gives a determinate bar from 0 to 100.
        if (max == 0) return
        builder.progress(false, max)
    }

    /**
     * true asks MaterialDialogs to wrap the inflated layout in a ScrollView.
     */
    private fun addCustomView(value: Any, builder: MaterialDialog.Builder) {
        builder.customView(value as Int, true)
    }

    private fun addCustomViewNoWrapScroll(value: Any, builder: MaterialDialog.Builder) {
        builder.customView(value as Int, false)
    }

    private fun addTitle(value: Any, builder: MaterialDialog.Builder) {
        // The value must be a string resource id; a literal String fails the cast here, and
        // CONTENT_STRING exists for that case.
        builder.title(value as Int)
    }

    private fun addTitleColor(value: Any, builder: MaterialDialog.Builder) {
        // Colour keys take colour resource ids for the builder to resolve; the same holds for the
        // content and button colour handlers.
        builder.titleColorRes(value as Int)
    }

    private fun addContent(value: Any, builder: MaterialDialog.Builder) {
        builder.content(value as Int)
    }

    private fun addContentString(value: Any, builder: MaterialDialog.Builder) {
        // Lets callers pass text built at run time instead of a resource id.
        builder.content(value as String)
    }

    @Suppress("UNCHECKED_CAST")
    private fun addFormatContent(value: Any, builder: MaterialDialog.Builder) {
        // Only the outer value is cast with as, so a non-Map throws. A Map missing either entry,
        // or holding one of the wrong type, returns quietly with no content set.
        val format = value as Map<String, Any>
        val target = format[FormatContentKey.FORMAT_CONTENT_KEY_TARGET.value] as? Int ?: return
        // The List<String> check cannot see element types at run time, so only the list itself is
        // verified, not its elements.
        val formats = format[FormatContentKey.FORMAT_CONTENT_KEY_FORMATS.value] as? List<String> ?: return
        // Each list element becomes one format argument, in order. A target text of "%1$s / %2$s"
        // with formats ["3", "5"] gives "3 / 5".
        builder.content(String.format(mContext.getString(target), *formats.toTypedArray()))
    }

    private fun addContentColor(value: Any, builder: MaterialDialog.Builder) {
        builder.contentColorRes(value as Int)
    }

    private fun addPositiveContent(value: Any, builder: MaterialDialog.Builder) {
        // Button texts are resource ids; a String here throws.
        builder.positiveText(value as Int)
    }

    private fun addPositiveContentColor(value: Any, builder: MaterialDialog.Builder) {
        builder.positiveColorRes(value as Int)
    }

    private fun addNegativeContent(value: Any, builder: MaterialDialog.Builder) {
        builder.negativeText(value as Int)
    }

    private fun addNegativeContentColor(value: Any, builder: MaterialDialog.Builder) {
        builder.negativeColorRes(value as Int)
    }

    private fun addPositiveCallBack(value: Any, builder: MaterialDialog.Builder) {
        // Callbacks must already be SingleButtonCallback objects. Whether the dialog closes after
        // the press follows AUTO_DISMISS.
        builder.onPositive(value as MaterialDialog.SingleButtonCallback)
    }

    private fun addNegativeCallBack(value: Any, builder: MaterialDialog.Builder) {
        builder.onNegative(value as MaterialDialog.SingleButtonCallback)
    }

    private fun addAnyCallBack(value: Any, builder: MaterialDialog.Builder) {
        builder.onAny(value as MaterialDialog.SingleButtonCallback)
    }

    private fun addCheckBox(value: Any, builder: MaterialDialog.Builder) {
        // The prompt starts unchecked, and no change listener is attached here.
        builder.checkBoxPromptRes(value as Int, false, null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun addList(value: Any, builder: MaterialDialog.Builder) {
        // Any missing or mistyped part skips the list without error: a non-Map value, a TYPE that
        // is not a ListContentType, or VALUES that is not a List. Unlike FORMAT_CONTENT, the keys
        // here are the plain strings "TYPE" and "VALUES".
        val content = value as? Map<*, *> ?: return
        val type = content["TYPE"] as? ListContentType ?: return
        val values = content["VALUES"] as? List<Map<String, Any>> ?: return
        // Only the outer List type is checked; the element maps are passed to ListDialogAdapter
        // unverified.
        builder.adapter(ListDialogAdapter(mContext, type, values), null)
    }

    /**
     * Returns the shown dialog, or null when nothing was shown. The same creator built with
     * different ids gets different tags.
     */
    fun build(activity: FragmentActivity, id: String): MaterialDialog? {

        val config = this.config ?: return null

        val handlers = this.handlers ?: return null

        // A finishing activity gets no dialog; the caller receives null and must handle that.
        if (activity.isFinishing) return null

        // Built on the activity rather than mContext, so the dialog belongs to the activity it is
        // shown over.
        val builder = MaterialDialog.Builder(activity)

        // Each merged entry is applied once. A key with no handler is skipped silently, so a new
        // ConfigKey takes effect only once it has an entry in handlers.
        config.forEach { (key, field)->

            val apply = handlers[key] ?: return@forEach

            apply(field, builder)

        }

        // Example: id "home" and mTag "confirm" give the tag "home/confirm".
        builder.tag("$id/$mTag")

        // show builds the dialog and displays it in one step; the returned MaterialDialog lets the
        // caller update or dismiss it later.
        return builder.show()

    }

    /**
     * Each constant needs an entry in defaultConfigs, or constructing a DialogCreator for it
     * throws in init.
     */
    enum class DialogType{
        NONE,
        ERROR,
        SIMPLE,
        CONFIRM,
        LOADING,
        PROGRESS,
        DISASTER,
        HEAVY_RAIN,
        WEIRDO, REPORT_SAFETY, POST_LOCATION_CHAT, POST_SHELTER_CHAT, NOTIFICATION_AUTH, DISCLOSURE_USE_LOCATION,
        REVIEW_PROMOTION_ASK, REVIEW_PROMOTION_GO_STORE, ENABLE_LOCATION, PERMIT_USE_LOCATION, PERMIT_USE_LOCATION_ACCURACY,
        IGNORE_BATTERY_OPTIMIZE, D_POINT_CAMPAIGN_GOT_POINT
    }

    /**
     * Callers must key the FORMAT_CONTENT map with these value strings, not with the constants,
     * since addFormatContent looks entries up by string.
     */
    enum class FormatContentKey(val value: String){
        FORMAT_CONTENT_KEY_TARGET("FORMAT_CONTENT_KEY_TARGET"),
        FORMAT_CONTENT_KEY_FORMATS("FORMAT_CONTENT_KEY_FORMATS")
    }

    /**
     * Keys of the settings maps. Each constant has exactly one applying method in handlers, and
     * the comments below give the type that method expects.
     */
    enum class ConfigKey(val value: String){
        /**
         * false keeps the dialog open after a button press, leaving dismissal to the callbacks.
         */
        AUTO_DISMISS("AutoDismiss"),
        /**
         * Passed to canceledOnTouchOutside; false in every non-empty default map.
         */
        IS_OUTSIDE_CANCEL("IsOutsideCancel"),
        /**
         * Passed to cancelable, which also governs the back button; false in every non-empty
         * default map.
         */
        IS_CANCELABLE("IsCancelable"),

        /**
         * boolean
         * true の場合に読み込み中として表示される
         */
        IS_LOADING("IsLoading"),

        /**
         * int
         * 0 以外なら表示される
         */
        PROGRESS_MAX("IsProgress"),

        /**
         * resource Id
         * 存在してれば必ず表示される
         */
        CUSTOM_VIEW("CustomView"),

        /**
         * resource Id
         * カスタムビューを ScrollView で包まずに表示する
         */
        CUSTOM_VIEW_NO_WRAP_SCROLL("CustomViewNoScroll"),

        /**
         * int, field が存在すれば必ず表示される
         * resource id
         */
        TITLE("Title"),


        /**
         * int
         * 存在すれば必ず適用された色で表示される.
         */
        TITLE_COLOR("TitleColor"),

        /**
         * int, field が存在すれば必ず表示される
         * resource id
         */
        CONTENT("Content"),
        /**
         * String, field が存在すれば必ず表示される
         */
        CONTENT_STRING("ContentString"),

        /**
         * Map<String, Object> key=FORMAT_CONTENT_KEY_TARGET, value=(resource id)
         * 　　　　　　        key=FORMAT_CONTENT_KEY_FORMATS, value=(List<String>)
         * 両方のキーがそろえば表示される
         */
        FORMAT_CONTENT("FormatContent"),

        /**
         * int
         * content の色
         */
        CONTENT_COLOR("ContentColor"),

        /**
         * int
         * resource id
         */
        POSITIVE_BUTTON_TEXT("PositiveButtonText"),

        /**
         * int
         */
        POSITIVE_BUTTON_TEXT_COLOR("PositiveButtonTextColor"),

        /**
         * int
         * resource id
         */
        NEGATIVE_BUTTON_TEXT("NegativeButtonText"),

        /**
         * int
         */
        NEGATIVE_BUTTON_TEXT_COLOR("NegativeButtonTextColor"),

        /**
         * MaterialDialog.SingleButtonCallback
         */
        POSITIVE_CALLBACK("PositiveCallBack"),

        /**
         * MaterialDialog.SingleButtonCallback
         */
        NEGATIVE_CALLBACK("NegativeCallBack"),

        /**
         * MaterialDialog.SingleButtonCallback
         */
        ANY_CALLBACK("AnyCallBack"),

        /**
         * resource id
         */
        CHECKBOX_CONTENT("IsCheckBox"),

        /**
         * Map key="TYPE", value=(ListContentType)
         *     key="VALUES", value=(List)
         */
        LIST_CONTENT("ListContent");
    }

}
