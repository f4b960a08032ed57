/*
 * Looks up the handler class for a queued action and builds a fresh instance of it by reflection.
 * The object's initializer fills one shared map from action keys to process classes by calling a
 * series of register methods. Each method adds the entries for one area, such as chat, groups,
 * purchases or data sync. createProcess then reads that map: it finds the class for the given key,
 * calls its public constructor that takes a Context, and returns the new process. It returns null
 * when the key has no entry or construction fails.
 */
package app.queue

import android.content.Context
import jp.pririvel.consumer.android.service.process.queue.CheckAccountCreatedQueueProcess
import jp.pririvel.consumer.android.service.process.queue.UpdateEmergencyStatusQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.GvCreateUserQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.GvLoginQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.app_setting.PutUpdateAppSettingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.chat.SendHereButtonMessageQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.chat.SendMessageQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.chat.SendMessageToAllGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.feedback.SendReportQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.group.CheckInviteCodeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.group.CreateGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.group.CreateInviteCodeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.group.DeleteGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.group.UpdateGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.group.UpdateSettingRegionQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.gv_d_point.GetEvraBexQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.gv_d_point.RegisterEvraBexQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.image.UploadImageQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.member.CreateMemberQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.member.DeleteMemberQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.member.UpdateMemberQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.member.UpdateMemberStatusQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.push.BulkSendPushQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.push.SendPushQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.pushhistory.UpdatePushHistoryQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.spot.CreateSpotQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.spot.DeleteSpotQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.spot.UpdateSpotQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.CreateAccountQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.RemoveAccountQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.RequestResetPasswordCodeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.ResetPasswordQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateLocationQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateStatusQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateUserAttributeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateUserBatteryQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateUserEmailQueueProcess
import jp.pririvel.consumer.android.service.process.queue.api.user.UpdateUserPasswordQueueProcess
import jp.pririvel.consumer.android.service.process.queue.contract.PostContractLog
import jp.pririvel.consumer.android.service.process.queue.database.find.FindEvraBexProgressByTargetYmQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.find.FindEvraBexQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.find.FindKeyValueQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.find.FindWeirdoHistoryByArticleIdQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.find.FindWeirdoHistoryForLocateMemberQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.find.FindWeirdoHistorySavedLocationQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadAppSettingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadChatQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadDisastersQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadEmergencyStatus
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadGroupsQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadHeavyRainLatestQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadHeavyRainQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadJoinedDisasterQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadLatestMessageQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadLocationHistoryQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadMeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadMembersQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadMultiDataQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadPracticeStartTimeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadPushHistoryQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadRegionStateQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadSheltersQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadSpotsQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadWeatherDailyQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadWeatherHourlyQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.load.LoadWeirdoLatestHistoriessQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.ClearDataQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.ClearKeyValueQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.ClearLocationHistoryQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.ClearUnReadCountQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateAllAppSettingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateAppSettingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateFirebaseRemoteConfigQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateEvraBexProgressQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateKeyValueQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateLocationIntervalQueueProcess
import jp.pririvel.consumer.android.service.process.queue.database.update.UpdateMessageWaitKeyQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncChatQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncFullChatQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncFullGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncFullQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncHeavyRainQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncLocationQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncPreviousChatQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncPushHistoryQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncRegionStateQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncSeismicQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncShelterQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncUserQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncWeatherDailyQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncWeatherHourlyQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncWeirdoQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.CreateGroupWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.DeleteGroupWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.JoinedGroupWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.PurchasedGroupWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.SendMessageWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.UpdateGroupWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group.UpdateSettingRegionWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.member.DeleteMemberWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.member.UpdateMemberWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.member.UpdateStatusWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot.CreateSpotWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot.DeleteSpotWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot.UpdateSpotWaitingQueueProcess
import jp.pririvel.consumer.android.service.process.queue.disaster.EvaluateDisasterImpactQueueProcess
import jp.pririvel.consumer.android.service.process.queue.earthquake.ClosePracticeEarthquakeQueueProcess
import jp.pririvel.consumer.android.service.process.queue.gv.CheckNotEarnedDPointMissionQueueProcess
import jp.pririvel.consumer.android.service.process.queue.internal.SendErrorCallbackQueueProcess
import jp.pririvel.consumer.android.service.process.queue.notification.ReceiveRegionStatePushQueueProcess
import jp.pririvel.consumer.android.service.process.queue.notification.topics.AdjustTopicsQueueProcess
import jp.pririvel.consumer.android.service.process.queue.purchase.CheckReceiptQueueProcess
import jp.pririvel.consumer.android.service.process.queue.purchase.CreateNonceQueueProcess
import jp.pririvel.consumer.android.service.process.queue.purchase.GetPurchaseItemQueueProcess
import jp.pririvel.consumer.android.service.process.queue.purchase.PurchaseQueueProcess
import app.data.Keys
import app.data.TypedEnumRegistry
import app.util.AppLogger
import androidx.collection.ArrayMap
import java.lang.reflect.InvocationTargetException

// Maps each queue action type to the process class that handles it
object QueueProcessRegistry {

    /**
     * Shared table from action key to handler class, filled by init and read by createProcess.
     * Typing the values as Class<out BaseQueueProcess> lets the compiler reject any class that
     * does not extend BaseQueueProcess, so createProcess can return the new instance without a
     * cast. Each key holds at most one class, so a second put for an equal key replaces the first.
     * The map is public and mutable, so code elsewhere can also add or replace entries. An
     * androidx ArrayMap does no locking of its own.
     */
    val processClassMap: MutableMap<Keys.ActionType, Class<out BaseQueueProcess>> = ArrayMap()

    /**
     * Runs once, when the object is first accessed, and calls all 24 register methods. Together
     * they make 116 puts, so the map ends with 116 entries if every key is distinct. Order matters
     * only where keys compare equal. Keys such as CreatedStateAction.CREATE, CrudAction.CREATE,
     * CrudStatusAction.CREATE and CrudNoStatusAction.CREATE share an entry name, and they stay
     * separate entries only through the equality of Keys.ActionType. If two keys were equal, the
     * method called later here would decide which class is kept.
     */
    init {
        registerDataSyncProcesses()
        registerWaitingProcesses()
        registerAccountProcesses()
        registerUserUpdateProcesses()
        registerGroupProcesses()
        registerMemberProcesses()
        registerSpotProcesses()
        registerInviteCodeProcesses()
        registerChatProcesses()
        registerPushProcesses()
        registerImageProcesses()
        registerDisasterProcesses()
        registerFeedbackProcesses()
        registerPurchaseProcesses()
        registerPushHistoryProcesses()
        registerAppSettingProcesses()
        registerUserAttributeProcesses()
        registerLoadProcesses()
        registerFindProcesses()
        registerUpdateProcesses()
        registerClearProcesses()
        registerErrorCallbackProcesses()
        registerContractProcesses()
        registerGvProcesses()
    }

    /**
     * Builds a new handler for one action. Nothing is cached, so each call yields a separate
     * instance. For example, TypedEnumRegistry.UploadAction.UPLOAD finds UploadImageQueueProcess,
     * and its Context constructor is then run with the given context. Callers must handle null,
     * which means either that no class is registered for the key or that reflection failed. The
     * return value cannot tell these two cases apart, though only the second writes a log line.
     */
    fun createProcess(context: Context, type: Keys.ActionType): BaseQueueProcess? {
        // A key with no entry returns null here before any reflection is tried, so an unregistered
        // action produces no log output.
        val processClass = processClassMap[type] ?: return null
        return try {
            // getConstructor finds only a public constructor whose single parameter type is
            // exactly Context. A class with a different parameter list, or with only a non-public
            // one, raises NoSuchMethodException below. Every class registered in this object needs
            // that public one-argument constructor to be creatable here.
            val constructor = processClass.getConstructor(Context::class.java)
            // newInstance passes the caller's context straight to the handler's constructor. The
            // result is typed as BaseQueueProcess through the bound on the map's value type.
            constructor.newInstance(context)
        } catch (e: InstantiationException) {
            // Raised when the registered class cannot be instantiated, for instance because it is
            // abstract. The error is logged at info level and the caller gets null.
            AppLogger.info("ERROR:",e)
            null
        } catch (e: IllegalAccessException) {
            // Raised when reflection is denied access to the constructor. It is logged and turned
            // into null like the other cases.
            AppLogger.info("ERROR:",e)
            null
        } catch (e: NoSuchMethodException) {
            // The class has no public constructor taking just a Context. It is logged, then null
            // is returned.
            AppLogger.info("ERROR:",e)
            null
        } catch (e: InvocationTargetException) {
            // Wraps any exception thrown from inside the handler's own constructor, which becomes
            // the cause of the exception passed to the logger, and null is returned. Exceptions of
            // any other type from getConstructor or newInstance are not caught here and pass to
            // the caller.
            AppLogger.info("ERROR:",e)
            null
        }
    }

    /**
     * Adds the three account lifecycle keys of CreatedStateAction. CHECK_CREATED maps to
     * CheckAccountCreatedQueueProcess, which sits in the queue package root rather than with the
     * api user classes that handle CREATE and REMOVE.
     */
    fun registerAccountProcesses() {
        processClassMap[TypedEnumRegistry.CreatedStateAction.CREATE] = CreateAccountQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CreatedStateAction.REMOVE] = RemoveAccountQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CreatedStateAction.CHECK_CREATED] = CheckAccountCreatedQueueProcess::class.java
    }

    /**
     * Maps the four LocalStoreAction keys for app settings. FIND goes to
     * LoadAppSettingQueueProcess, and UPDATE and UPDATE_ALL go to database update classes.
     * PUT_UPDATE maps to PutUpdateAppSettingQueueProcess, the only one of the four taken from the
     * api package.
     */
    fun registerAppSettingProcesses() {
        processClassMap[TypedEnumRegistry.LocalStoreAction.FIND] =
            LoadAppSettingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.LocalStoreAction.UPDATE] =
            UpdateAppSettingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.LocalStoreAction.UPDATE_ALL] =
            UpdateAllAppSettingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.LocalStoreAction.PUT_UPDATE] =
            PutUpdateAppSettingQueueProcess::class.java
    }

    /**
     * Registers the MessageAction2 keys. Three of them map to chat api classes. GET_PREVIOUS maps
     * to DataSyncPreviousChatQueueProcess, so it is keyed with the chat actions but served by a
     * class from the datasync package.
     */
    fun registerChatProcesses() {
        processClassMap[TypedEnumRegistry.MessageAction2.SEND_MESSAGE] =
            SendMessageQueueProcess::class.java
        processClassMap[TypedEnumRegistry.MessageAction2.SEND_MESSAGE_TO_ALL_GROUP] =
            SendMessageToAllGroupQueueProcess::class.java
        processClassMap[TypedEnumRegistry.MessageAction2.SEND_HERE_BUTTON_MESSAGE] =
            SendHereButtonMessageQueueProcess::class.java
        processClassMap[TypedEnumRegistry.MessageAction2.GET_PREVIOUS] =
            DataSyncPreviousChatQueueProcess::class.java
    }

    /**
     * Maps the four LocalDataAction keys to the database clear classes. CLEAR_DATA maps to
     * ClearDataQueueProcess, while KEYVALUE, UNREAD_COUNT and LOCATION_HISTORY each get their own
     * clear class.
     */
    fun registerClearProcesses() {
        processClassMap[TypedEnumRegistry.LocalDataAction.KEYVALUE] = ClearKeyValueQueueProcess::class.java
        processClassMap[TypedEnumRegistry.LocalDataAction.UNREAD_COUNT] = ClearUnReadCountQueueProcess::class.java
        processClassMap[TypedEnumRegistry.LocalDataAction.LOCATION_HISTORY] = ClearLocationHistoryQueueProcess::class.java
        processClassMap[TypedEnumRegistry.LocalDataAction.CLEAR_DATA] = ClearDataQueueProcess::class.java

    }
    /**
     * Holds a single LogAction.POST_LOG entry. PostContractLog does not carry the QueueProcess
     * suffix, but the map's bound still requires it to extend BaseQueueProcess.
     */
    fun registerContractProcesses() {
        processClassMap[TypedEnumRegistry.LogAction.POST_LOG] = PostContractLog::class.java
    }

    /**
     * The three DisasterEvaluationAction keys draw from three different packages: disaster for the
     * impact evaluation, the queue root for the emergency status update, and earthquake for
     * closing a practice earthquake.
     */
    fun registerDisasterProcesses() {
        processClassMap[TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT] = EvaluateDisasterImpactQueueProcess::class.java
        processClassMap[TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS] = UpdateEmergencyStatusQueueProcess::class.java
        processClassMap[TypedEnumRegistry.DisasterEvaluationAction.CLOSE_PRACTICE_EARTHQUAKE] = ClosePracticeEarthquakeQueueProcess::class.java
    }

    /**
     * Maps one ReportAction key to the feedback api class.
     */
    fun registerFeedbackProcesses() {
        processClassMap[TypedEnumRegistry.ReportAction.SEND_REPORT] = SendReportQueueProcess::class.java
    }

    /**
     * Maps the PreferenceKey lookup keys to the database find classes. GV_D_POINT and
     * GV_D_POINT_PROGRESS_BY_TARGET_YM map to FindEvraBexQueueProcess and
     * FindEvraBexProgressByTargetYmQueueProcess, so the key names and class names differ for these
     * two entries.
     */
    fun registerFindProcesses() {
        processClassMap[TypedEnumRegistry.PreferenceKey.KEYVALUE] = FindKeyValueQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_FOR_LOCATE_MEMBER] = FindWeirdoHistoryForLocateMemberQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_SAVED_LOCATION] = FindWeirdoHistorySavedLocationQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_BY_ARTICLE_ID] = FindWeirdoHistoryByArticleIdQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PreferenceKey.GV_D_POINT] = FindEvraBexQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PreferenceKey.GV_D_POINT_PROGRESS_BY_TARGET_YM] = FindEvraBexProgressByTargetYmQueueProcess::class.java
    }

    /**
     * Maps the group changes keyed by CrudAction to the api group classes. UPDATE_REGION_CODE maps
     * to UpdateSettingRegionQueueProcess. The similarly named
     * UpdateSettingRegionWaitingQueueProcess is registered under a different key,
     * GroupAction.UPDATE_SETTING_REGION, in registerWaitingProcesses.
     */
    fun registerGroupProcesses() {
        processClassMap[TypedEnumRegistry.CrudAction.CREATE] = CreateGroupQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudAction.UPDATE] = UpdateGroupQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudAction.UPDATE_REGION_CODE] =
            UpdateSettingRegionQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudAction.DELETE] = DeleteGroupQueueProcess::class.java
    }

    /**
     * Maps five DPointAction keys. GV_REGIST and GV_LOGIN use api classes from the api package
     * root. REGISTER_D_POINT and GET_D_POINT use the gv_d_point package with the EvraBex class
     * names. CHECK_NOT_EARNED_D_POINT_MISSION uses a class from the gv package.
     */
    fun registerGvProcesses() {
        processClassMap[TypedEnumRegistry.DPointAction.GV_REGIST] = GvCreateUserQueueProcess::class.java
        processClassMap[TypedEnumRegistry.DPointAction.GV_LOGIN] = GvLoginQueueProcess::class.java
        processClassMap[TypedEnumRegistry.DPointAction.REGISTER_D_POINT] = RegisterEvraBexQueueProcess::class.java
        processClassMap[TypedEnumRegistry.DPointAction.GET_D_POINT] = GetEvraBexQueueProcess::class.java
        processClassMap[TypedEnumRegistry.DPointAction.CHECK_NOT_EARNED_D_POINT_MISSION] = CheckNotEarnedDPointMissionQueueProcess::class.java

    }

    /**
     * Only UPLOAD is mapped, to the image upload class. Any UploadAction entry other than UPLOAD
     * has no class in this map, so createProcess returns null for it.
     */
    fun registerImageProcesses() {
        processClassMap[TypedEnumRegistry.UploadAction.UPLOAD] = UploadImageQueueProcess::class.java
    }

    /**
     * Maps CallbackAction.ERROR_CALLBACK to SendErrorCallbackQueueProcess, the only class here
     * from the internal package.
     */
    fun registerErrorCallbackProcesses() {
        processClassMap[TypedEnumRegistry.CallbackAction.ERROR_CALLBACK] =
            SendErrorCallbackQueueProcess::class.java
    }

    /**
     * Maps the InviteCodeAction keys to the group api package rather than a separate package:
     * CHECK_CODE to CheckInviteCodeQueueProcess and CREATE_CODE to CreateInviteCodeQueueProcess.
     */
    fun registerInviteCodeProcesses() {
        processClassMap[TypedEnumRegistry.InviteCodeAction.CHECK_CODE] =
            CheckInviteCodeQueueProcess::class.java
        processClassMap[TypedEnumRegistry.InviteCodeAction.CREATE_CODE] =
            CreateInviteCodeQueueProcess::class.java
    }

    /**
     * The largest group, 20 FetchTarget keys, each mapped to a database load class.
     * EMERGENCY_STATUS maps to LoadEmergencyStatus, which lacks the QueueProcess suffix but is
     * bound by the same BaseQueueProcess type as every other value.
     */
    fun registerLoadProcesses() {
        processClassMap[TypedEnumRegistry.FetchTarget.DISASTER] = LoadDisastersQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.ME] = LoadMeQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.GROUPS] = LoadGroupsQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.MEMBERS] = LoadMembersQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.SHELTER] = LoadSheltersQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.LOCATION_HISTORY] = LoadLocationHistoryQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.LATEST_MESSAGE] = LoadLatestMessageQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.REGION_STATE] = LoadRegionStateQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.PUSH_HISTORY] = LoadPushHistoryQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.CHAT] = LoadChatQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.MULTI] = LoadMultiDataQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.JOINED_DISASTER] = LoadJoinedDisasterQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.SPOT] = LoadSpotsQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.WEATHER_DAILY] = LoadWeatherDailyQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.WEATHER_HOURLY] = LoadWeatherHourlyQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST] = LoadHeavyRainLatestQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.HEAVY_RAIN] = LoadHeavyRainQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.EMERGENCY_STATUS] = LoadEmergencyStatus::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES] = LoadWeirdoLatestHistoriessQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FetchTarget.PRACTICE_START_TIME] = LoadPracticeStartTimeQueueProcess::class.java
    }

    /**
     * CrudStatusAction shares the CREATE, UPDATE and DELETE entry names with CrudAction and
     * CrudNoStatusAction. Here those names select member classes. UPDATE_STATUS maps to
     * UpdateMemberStatusQueueProcess, a different class from the one under
     * UserAction.UPDATE_STATUS.
     */
    fun registerMemberProcesses() {
        processClassMap[TypedEnumRegistry.CrudStatusAction.CREATE] = CreateMemberQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudStatusAction.UPDATE] = UpdateMemberQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudStatusAction.UPDATE_STATUS] =
            UpdateMemberStatusQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudStatusAction.DELETE] = DeleteMemberQueueProcess::class.java
    }

    /**
     * Maps the four PurchaseAction keys to the purchase package: NONCE to CreateNonceQueueProcess,
     * plus item lookup, purchase and receipt check. The map holds no ordering between them, so any
     * sequence in which they must run is set by the code that queues them.
     */
    fun registerPurchaseProcesses() {
        processClassMap[TypedEnumRegistry.PurchaseAction.NONCE] = CreateNonceQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PurchaseAction.GET_PURCHASE_ITEM] =
            GetPurchaseItemQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PurchaseAction.PURCHASE] = PurchaseQueueProcess::class.java
        processClassMap[TypedEnumRegistry.PurchaseAction.CHECK_RECEIPT] =
            CheckReceiptQueueProcess::class.java
    }

    /**
     * UpdateOnlyAction.UPDATE is the only key here for push history. Loading and syncing push
     * history use FetchTarget.PUSH_HISTORY and FullSyncTarget.PUSH_HISTORY in other register
     * methods.
     */
    fun registerPushHistoryProcesses() {
        processClassMap[TypedEnumRegistry.UpdateOnlyAction.UPDATE] =
            UpdatePushHistoryQueueProcess::class.java
    }

    /**
     * The SendAction keys mix two packages. SEND and BULK_SEND use the push api classes, while
     * ADJUST_TOPICS and RECEIVE_REGION_STATE use classes from the notification package.
     */
    fun registerPushProcesses() {
        processClassMap[TypedEnumRegistry.SendAction.SEND] = SendPushQueueProcess::class.java
        processClassMap[TypedEnumRegistry.SendAction.BULK_SEND] = BulkSendPushQueueProcess::class.java
        processClassMap[TypedEnumRegistry.SendAction.ADJUST_TOPICS] =
            AdjustTopicsQueueProcess::class.java
        processClassMap[TypedEnumRegistry.SendAction.RECEIVE_REGION_STATE] =
            ReceiveRegionStatePushQueueProcess::class.java
    }

    /**
     * Only CREATE, UPDATE and DELETE of CrudNoStatusAction are registered, each mapped to a spot
     * api class. Unlike registerMemberProcesses, there is no status update entry.
     */
    fun registerSpotProcesses() {
        processClassMap[TypedEnumRegistry.CrudNoStatusAction.CREATE] = CreateSpotQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudNoStatusAction.UPDATE] = UpdateSpotQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CrudNoStatusAction.DELETE] = DeleteSpotQueueProcess::class.java
    }

    /**
     * Called first in init, this maps 14 FullSyncTarget keys to datasync classes. FULL, FULL_GROUP
     * and FULL_CHAT each have their own class, separate from USER, GROUP and CHAT. The two
     * remaining datasync classes are registered under MessageAction2.GET_PREVIOUS and
     * GroupAction.GET_LOCATION instead.
     */
    fun registerDataSyncProcesses() {
        processClassMap[TypedEnumRegistry.FullSyncTarget.FULL] = DataSyncFullQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.USER] = DataSyncUserQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.GROUP] = DataSyncGroupQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.FULL_GROUP] = DataSyncFullGroupQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.CHAT] = DataSyncChatQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.FULL_CHAT] = DataSyncFullChatQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.SHELTER] = DataSyncShelterQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.REGION_STATE] =
            DataSyncRegionStateQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.PUSH_HISTORY] =
            DataSyncPushHistoryQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.WEATHER_DAILY] =
            DataSyncWeatherDailyQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.WEATHER_HOURLY] =
            DataSyncWeatherHourlyQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN] =
            DataSyncHeavyRainQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.WEIRDO] =
            DataSyncWeirdoQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FullSyncTarget.SEISMIC] =
            DataSyncSeismicQueueProcess::class.java
    }

    /**
     * Mixes two key types. Four CacheKey entries go to update classes, and FindUpdateAction.UPDATE
     * maps to UpdateLocationIntervalQueueProcess. CacheKey.GV_D_POINT_PROGRESS maps to
     * UpdateEvraBexProgressQueueProcess.
     */
    fun registerUpdateProcesses() {
        processClassMap[TypedEnumRegistry.CacheKey.KEYVALUE] = UpdateKeyValueQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CacheKey.MESSAGE_WAIT_KEY] = UpdateMessageWaitKeyQueueProcess::class.java
        processClassMap[TypedEnumRegistry.FindUpdateAction.UPDATE] = UpdateLocationIntervalQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CacheKey.FIREBASE_REMOTE_CONFIG] = UpdateFirebaseRemoteConfigQueueProcess::class.java
        processClassMap[TypedEnumRegistry.CacheKey.GV_D_POINT_PROGRESS] = UpdateEvraBexProgressQueueProcess::class.java
    }

    /**
     * SingleUpdateAction.UPDATE is the only key mapped to UpdateUserAttributeQueueProcess. The
     * other user changes use the UserAction keys in registerUserUpdateProcesses.
     */
    fun registerUserAttributeProcesses() {
        processClassMap[TypedEnumRegistry.SingleUpdateAction.UPDATE] =
            UpdateUserAttributeQueueProcess::class.java
    }

    /**
     * Maps seven UserAction keys, each to its own api user class. UPDATE_PASSWORD,
     * REQUEST_RESET_PASSWORD_CODE and RESET_PASSWORD get three separate classes rather than one
     * class that branches on the key.
     */
    fun registerUserUpdateProcesses() {
        processClassMap[TypedEnumRegistry.UserAction.UPDATE_STATUS] = UpdateStatusQueueProcess::class.java
        processClassMap[TypedEnumRegistry.UserAction.UPDATE_LOCATION] = UpdateLocationQueueProcess::class.java
        processClassMap[TypedEnumRegistry.UserAction.UPDATE_EMAIL] = UpdateUserEmailQueueProcess::class.java
        processClassMap[TypedEnumRegistry.UserAction.UPDATE_BATTERY] = UpdateUserBatteryQueueProcess::class.java
        processClassMap[TypedEnumRegistry.UserAction.UPDATE_PASSWORD] = UpdateUserPasswordQueueProcess::class.java
        processClassMap[TypedEnumRegistry.UserAction.REQUEST_RESET_PASSWORD_CODE] = RequestResetPasswordCodeQueueProcess::class.java
        processClassMap[TypedEnumRegistry.UserAction.RESET_PASSWORD] = ResetPasswordQueueProcess::class.java
    }

    /**
     * Maps the GroupAction keys to the datasync waiting classes for group, member and spot
     * changes. GET_LOCATION is the exception: it maps to DataSyncLocationQueueProcess, which is
     * not in the waiting package. Entry names such as UPDATE_STATUS and SEND_MESSAGE also appear
     * in UserAction and MessageAction2, and those stay separate entries only through key equality.
     */
    fun registerWaitingProcesses() {
        processClassMap[TypedEnumRegistry.GroupAction.JOIN_GROUP] =
            JoinedGroupWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.CREATE_GROUP] =
            CreateGroupWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.PURCHASE_GROUP] =
            PurchasedGroupWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.DELETE_GROUP] =
            DeleteGroupWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.DELETE_MEMBER] =
            DeleteMemberWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.UPDATE_STATUS] =
            UpdateStatusWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.UPDATE_GROUP] =
            UpdateGroupWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.UPDATE_SETTING_REGION] =
            UpdateSettingRegionWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.UPDATE_MEMBER] =
            UpdateMemberWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.GET_LOCATION] =
            DataSyncLocationQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.SEND_MESSAGE] =
            SendMessageWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.CREATE_SPOT] =
            CreateSpotWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.UPDATE_SPOT] =
            UpdateSpotWaitingQueueProcess::class.java
        processClassMap[TypedEnumRegistry.GroupAction.DELETE_SPOT] =
            DeleteSpotWaitingQueueProcess::class.java
    }

}
