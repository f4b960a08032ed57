package app.bridge

import app.action.onBuyProduct
import app.action.onContractCheck
import app.action.onCourseChange
import app.action.onCreateContractUser
import app.action.onEndBackgroundLocationPermission
import app.action.onEndDisclosureUseLocation
import app.action.onEndIgnoreBatteryOptimize
import app.action.onEndLocationPermission
import app.action.onEndElsaNex
import app.action.onEndTutorial
import app.action.onGotItemProducts
import app.action.onOpenWeb
import app.action.onPushPermission
import app.action.onRequestNotificationPermission
import app.action.onUpdateMissionAccomplish
import app.action.onVersionUpRecommend
import app.event3.AppFeatureAction
import app.event3.ContractCheck
import app.event3.StartupTask
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Maps each action id to the handler bound to this activity.
internal fun bMainActivity.registerHandlers() {
    // Keys come from three enums, and mapOf keeps only the last value for a repeated key, so two
    // ids that happen to be equal leave one handler silently unreachable. The three CONTRACT_CHECK
    // entries go to different handlers and rely on distinct ids. Both CREATE_CONTRACT_USER entries
    // share onCreateContractUser. Each value is a reference bound to this activity, so the map
    // keeps the activity reachable for as long as the map is held.
    setTertiaryHandlers(
        mapOf(
            AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id to this::onEndIgnoreBatteryOptimize,
            AppFeatureAction.DISCLOSURE_USE_LOCATION.id to this::onEndDisclosureUseLocation,
            AppFeatureAction.REVIEW_PROMOTION.id to this::onEndElsaNex,
            AppFeatureAction.LOCATION_PERMISSION.id to this::onEndLocationPermission,
            AppFeatureAction.LOCATION_PERMISSION_FOR_ACTIVITY.id to this::onEndLocationPermissionForActivity,
            AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id to this::onEndBackgroundLocationPermission,
            AppFeatureAction.PUSH_PERMISSION.id to this::onPushPermission,
            AppFeatureAction.OPEN_WEB.id to this::onOpenWeb,
            AppFeatureAction.TUTORIAL.id to this::onEndTutorial,
            AppFeatureAction.VERSION_UP_RECOMMEND.id to this::onVersionUpRecommend,
            AppFeatureAction.GET_PRODUCT_ITEM.id to this::onGotItemProducts,
            AppFeatureAction.BUY_PRODUCT.id to this::onBuyProduct,
            AppFeatureAction.COURSE_CHANGE.id to this::onCourseChange,
            AppFeatureAction.CONTRACT_CHECK.id to this::onContractCheck,
            AppFeatureAction.CREATE_CONTRACT_USER.id to this::onCreateContractUser,
            StartupTask.CONTRACT_CHECK.id to this::endContractCheck,
            StartupTask.CREATE_CONTRACT_USER.id to this::onCreateContractUser,
            ContractCheck.CONTRACT_CHECK.id to this::endContractCheckOnReceiveNotification,

            AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to this::onUpdateMissionAccomplish,
            AppFeatureAction.UPDATE_MISSION_ACCOMPLISH_FOR_FOR_ACTIVITY.id to this::onUpdatedMissionAccomplishForActivity,
            AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id to this::onRequestNotificationPermission,
        )
    )
}
