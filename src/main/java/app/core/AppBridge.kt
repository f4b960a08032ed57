/*
 * Defines the contract the Application object must implement so activities can reach it;
 * ForegroundTracker casts activity.application to this type. Messages go out as a type string plus
 * an optional parameter map through three send methods, two of which return a value. The nested
 * enums supply those strings by constant name.
 */
package app.core

interface AppBridge {

    fun getTracker(): ForegroundTracker

    fun sendForResult(type: String, param: Map<String, Any?>?): Any?
    fun sendForValue(type: String, param: Map<String, Any?>?): Any?
    fun sendEvent(type: String, param: Map<String, Any?>?)

    enum class NativeApiCall {
        GetScreen,
        PostContractLog,
        PostCreateGroup,
        GetWorker,
        IsCorrectUser,
    }

    /**
     * Constant names are sent as the type string, for example ResumeAdjust.name, so renaming a
     * constant changes what receivers get.
     */
    enum class AdjustEvent2 {
        ResumeAdjust,
        PauseAdjust,
        SendAdjust,
        ScheduleForForeground,
        ScheduleForBackground,
        BindContractService,
        CheckContractState,
        AdsReward,
        AdsEngagement,
        SendScreenTracker,
        SendEventTracker,
        AtScheduledUpdateLocation,
    }

    enum class ParamKey {
        Event,
        InOut,
        PresentParameter,
        ScreenTag,
        Tag,

        LayoutKey,
        Url,

        IsRegisterAccount,
        IsShowPremium,
        IsPurchased,

        CompletionHandler,
        Result,
        ApiParam,

        AdsIdentifier,

        // Screen
        CurrentScreenState,
        ScreenState,

        MissionType,
        MissionTypeDetail,
        MissionCheckValues,

        WorkerKind,
        WorkerParameter,
        WorkerInOut,

        WoekerPattern,

        ContractId,

        PushType,

        Activity,

        Me,
        Groups,
        Member,
        OnBoardType,
    }

    enum class LayoutType {
        LayoutId,
        MyPageListItem,
        RuleListItem,
        AboutListItem,
        NextScreenState,
        ChangeScreenState,

        PushPermissionDialog,

        Url,

        NotificationSettingListItem,

        SettingProfileEditTextProperties,

        TutorialType,

        SettingMyProfileEditTextProperties,

        DPointCampaignStatus,

        HelpChatButtonVisibility,

        NotShowConfirmURLList,
    }

}
