/*
 * Registers the handlers a bMainActivity runs for each action id. setUp gathers ids from
 * AppFeatureAction, StartupTask and ContractCheck into a single map and passes it to the
 * activity's setTertiaryHandlers in one call. Each value is either a reference bound to the
 * activity or a lambda that forwards its two arguments to an imported function aliased with a
 * ResultResult suffix. The aliases keep those names apart from the unaliased
 * handleCreateContractUserResult, which is also imported and used as a bound reference.
 */
package app.bridge

import app.action.handleBackgroundLocationPermissionResult as handleBackgroundLocationPermissionResultResult
import app.action.handleBuyProductResult as handleBuyProductResultResult
import app.action.handleContractCheckResult as handleContractCheckResultResult
import app.action.handleCourseChangeResult as handleCourseChangeResultResult
import app.action.handleCreateContractUserResult as handleCreateContractUserResultResult
import app.action.handleDisclosureUseLocationResult as handleDisclosureUseLocationResultResult
import app.action.handleGetProductItemResult as handleGetProductItemResultResult
import app.action.handleOpenWebResult as handleOpenWebResultResult
import app.action.handlePushPermissionResult as handlePushPermissionResultResult
import app.action.handleRequestNotificationPermissionResult as handleRequestNotificationPermissionResultResult

import app.action.handleCreateContractUserResult
import app.action.ignoreBatteryOptimize
import app.action.locationPermission
import app.action.elsaNex
import app.action.tutorial
import app.action.updateMissionAccomplish
import app.action.versionUpRecommend
import app.event3.AppFeatureAction
import app.event3.ContractCheck
import app.event3.StartupTask
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Maps each action id to the handler bound to this activity.
object MainActivityHandlers2 {
/**
 * The body runs inside with(activity). Every this:: reference therefore binds to the given
 * activity, and the activity is the implicit receiver in scope for the forwarding lambdas. setUp
 * returns whatever setTertiaryHandlers returns.
 */
fun setUp(activity: bMainActivity) = with(activity) {
    // mapOf keeps insertion order, and when two ids are equal the later pair replaces the earlier
    // one without warning. For example, if StartupTask.CONTRACT_CHECK.id equalled
    // AppFeatureAction.CONTRACT_CHECK.id, only onContractCheckResult would stay under that id.
    // Each lambda declares its parameter types explicitly as (Map<String, Any>?, String).
    setTertiaryHandlers(
        mapOf(
            AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id to this::ignoreBatteryOptimize,
            AppFeatureAction.DISCLOSURE_USE_LOCATION.id to { p: Map<String, Any>?, t: String -> handleDisclosureUseLocationResultResult(p, t) },
            AppFeatureAction.REVIEW_PROMOTION.id to this::elsaNex,
            AppFeatureAction.LOCATION_PERMISSION.id to this::locationPermission,
            AppFeatureAction.LOCATION_PERMISSION_FOR_ACTIVITY.id to this::onLocationPermissionCheck,
            AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> handleBackgroundLocationPermissionResultResult(p, t) },
            AppFeatureAction.PUSH_PERMISSION.id to { p: Map<String, Any>?, t: String -> handlePushPermissionResultResult(p, t) },
            AppFeatureAction.OPEN_WEB.id to { p: Map<String, Any>?, t: String -> handleOpenWebResultResult(p, t) },
            AppFeatureAction.TUTORIAL.id to this::tutorial,
            AppFeatureAction.VERSION_UP_RECOMMEND.id to this::versionUpRecommend,
            AppFeatureAction.GET_PRODUCT_ITEM.id to { p: Map<String, Any>?, t: String -> handleGetProductItemResultResult(p, t) },
            AppFeatureAction.BUY_PRODUCT.id to { p: Map<String, Any>?, t: String -> handleBuyProductResultResult(p, t) },
            AppFeatureAction.COURSE_CHANGE.id to { p: Map<String, Any>?, t: String -> handleCourseChangeResultResult(p, t) },
            AppFeatureAction.CONTRACT_CHECK.id to { p: Map<String, Any>?, t: String -> handleContractCheckResultResult(p, t) },
            AppFeatureAction.CREATE_CONTRACT_USER.id to { p: Map<String, Any>?, t: String -> handleCreateContractUserResultResult(p, t) },
            StartupTask.CONTRACT_CHECK.id to this::onContractCheckResult,
            StartupTask.CREATE_CONTRACT_USER.id to this::handleCreateContractUserResult,
            ContractCheck.CONTRACT_CHECK.id to this::onContractIdChecked,

            AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to this::updateMissionAccomplish,
            AppFeatureAction.UPDATE_MISSION_ACCOMPLISH_FOR_FOR_ACTIVITY.id to this::returnToInitialized,
            AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id to { p: Map<String, Any>?, t: String -> handleRequestNotificationPermissionResultResult(p, t) },
        )
    )
}
}
