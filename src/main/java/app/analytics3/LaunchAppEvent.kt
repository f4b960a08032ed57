/*
 * Lists steps of the app launch sequence, each tied to one string resource id. MonitorLogger
 * resolves that id to text and sends it as a monitor log event. Unlike AddMemberAction, this enum
 * does not implement TrackableEvent, so trackerResourceId is its own property rather than an
 * override.
 */
package app.analytics3

import app.config.StringResources

/**
 * The id is resolved only at log time through Context.getString, so each id must exist in the
 * app's resources or that lookup throws.
 */
enum class LaunchAppEvent(val trackerResourceId: Int) {
    /**
     * Constant names serve only valueOf and name; the resolved resource text is what reaches
     * analytics, so renaming a constant leaves the logged text unchanged.
     */
    LaunchAppAcrivityCreated(StringResources.monitor_log_launch_app_activity_created),
    LaunchAppPresentSplash(StringResources.monitor_log_launch_app_present_splash),
    LaunchAppSSMDisconnect(StringResources.monitor_log_launch_app_ssm_disconnect),
    LaunchAppSSMAlreadyConnected(StringResources.monitor_log_launch_app_ssm_already_connected),
    LaunchAppSSMCreateInstance(StringResources.monitor_log_launch_app_ssm_create_instance),
    LaunchAppSSMConnect(StringResources.monitor_log_launch_app_ssm_connect),
    LaunchAppSSMConnected(StringResources.monitor_log_launch_app_ssm_connected),
    LaunchAppInitialize(StringResources.monitor_log_launch_app_initialize),
    /**
     * Start and end steps such as the LDB load and the token check are separate constants, and
     * each is logged on its own; nothing here pairs them.
     */
    LaunchApploadLDBStart(StringResources.monitor_log_launch_app_load_ldb_start),
    LaunchApploadLDBEnd(StringResources.monitor_log_launch_app_load_ldb_end),
    LaunchAppCheckTokenStart(StringResources.monitor_log_launch_app_check_token_start),
    LaunchAppCheckTokenEnd(StringResources.monitor_log_launch_app_check_token_end),
    LaunchAppPresentHome(StringResources.monitor_log_launch_app_present_home),
    LaunchAppStartService(StringResources.monitor_log_launch_app_start_service),
    LaunchAppCompleteStartService(StringResources.monitor_log_launch_app_complete_start_service),
    LaunchAppIntentIsMull(StringResources.monitor_log_launch_app_intent_is_null),
    LaunchAppStartForegroundService(StringResources.monitor_log_launch_app_start_foreground_service),
    LaunchAppCompleteStartForegroundService(StringResources.monitor_log_launch_app_complete_start_foreground_service),
    LaunchAppDestroyService(StringResources.monitor_log_launch_app_destroy_service),
    LaunchAppAddCallback(StringResources.monitor_log_launch_app_add_callback),
    LaunchAppRemoveCallback(StringResources.monitor_log_launch_app_remove_callback),
}
