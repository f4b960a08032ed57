/*
 * Runs a location-permission flow that, on Android Q or later, checks whether location is allowed
 * only while the app is in use and, if so, shows a dialog and then requests the permission or
 * opens the app's settings page. Each step sets currentStep and calls runCurrentStep, which runs
 * that step's handler from stepHandlers. Steps that hand off to the UI register an event through
 * the push interface and stop. onResult then maps the returned event type through tagToStep to
 * resume the flow. Branches that advance end in NOTIFY_RESULT, which reports completion through
 * the worker interface and stops the flow. Instances need all five values that Factory.create
 * sets; otherwise isReady fails and every method returns without acting.
 */
package app.location.permit

import android.app.Activity
import android.os.Build
import app.data.Keys.LocationPermissionState
import app.data.RequestCode
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.ServiceCommand
import app.event3.TrackerEvents
import app.location.permit.PermitWorkerName.Step
import app.resource.StringResourceIds
import app.util.DeviceInfoHelper
import app.util.LocationPermissions
import app.activity.BaseFlow
import app.activity.WorkerInOut

class CytaVoWorker: BaseFlow() {
    /**
     * Handlers keyed by step. isReady treats a null map as not ready, and steps with no entry do
     * nothing.
     */
    private var stepHandlers: Map<Step, (Map<String, Any>?) -> Unit>? = null
    /**
     * Maps the event type id passed to onResult to the step that resumes the flow. Types not
     * listed here are ignored.
     */
    private var tagToStep: Map<String, Step>? = null
    private var currentStep:Step = Step.NONE

    init {
        currentStep = Step.INITIALIZED
        stepHandlers = mapOf(
            Step.CHECK_LOCATION_PERMISSION to { params ->
                checkLocationPermission(params)
            },
            Step.SHOW_DIALOG_PERMIT_USE_LOCATION to { params ->
                showDialogPermitUseLocation(params)
            },
            Step.ON_TAPPED_DIALOG_PERMIT_USE_LOCATION to { params ->
                onTappedDialogPermitUseLocation(params)
            },
            Step.REQUEST_PERMISSION to { params ->
                requestPermission(params)
            },
            Step.ON_RESULT_REQUEST_PERMISSION to { params ->
                onResultRequestPermission(params)
            },
            Step.OPEN_SETTING_PERMIT_LOCATION to { params ->
                openSettingPermitLocation(params)
            },
            Step.ON_RESULT_SETTING_PERMIT_LOCATION to { params ->
                onResultSettingPermitLocation(params)
            },
            Step.NOTIFY_RESULT to { params ->
                onEnd(params)
            },
        )

        tagToStep = mapOf(
            ServiceCommand.REQUEST_PERMISSION.id to Step.ON_RESULT_REQUEST_PERMISSION,
            DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id to Step.ON_TAPPED_DIALOG_PERMIT_USE_LOCATION,
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id to Step.ON_RESULT_SETTING_PERMIT_LOCATION
        )
    }

    fun checkLocationPermission(_extraParams: Map<String, Any>?){
        if(!isReady()) return
        val isPermit = LocationPermissions.getLocationPermission(getActivity()!!)
        if(isPermit != LocationPermissionState.ONLY_WHEN_USE){
            // アプリ使用時のみ許可の状態でなければ以降の処理をスキップする
            currentStep = Step.NOTIFY_RESULT
            runCurrentStep(null)
        } else {
            currentStep = Step.SHOW_DIALOG_PERMIT_USE_LOCATION
            runCurrentStep(null)
        }
    }
    fun onEnd(_extraParams: Map<String, Any>?){
        if(!isReady())return
        if(getTag() == null) return
        // 完了通知する
        val bundle = mapOf<String,Any>()
        // The result map is empty, so the caller learns only that the flow finished, not which
        // permission state was reached.
        getWorkerInout()!!.notifyResult(getPushType()!!,getTag()!!,bundle)
        currentStep = Step.NONE
        // NONE has no handler, so this call returns at once and the flow stops.
        runCurrentStep(null)
    }
    fun onResultRequestPermission(_extraParams: Map<String, Any>?){
        if(!isReady())return
        currentStep = Step.NOTIFY_RESULT
        runCurrentStep(null)
    }
    fun onResultSettingPermitLocation(_extraParams: Map<String, Any>?){
        if(!isReady())return
        currentStep = Step.NOTIFY_RESULT
        runCurrentStep(null)
    }
    fun onTappedDialogPermitUseLocation(extraParams: Map<String, Any>?){
        if(!isReady())return
        // A null result returns before the dialog is hidden, and the flow stays at this step.
        if(extraParams == null)return
        // ダイアログを隠す
        val params = mapOf<String,Any>(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_PERMIT_USE_LOCATION"
        )
        // The dialog is hidden before the tap is read, so it is dismissed even when the result map
        // below is missing.
        getPushInout()!!.register(
            DialogShowEvent.HIDE.id,
            PermitWorkerName.workerName(),
            params
        )
        // タップした項目を取り出す
        val  result = extraParams["KEY_PUSH_RESULT"] as? Map<String,Any> ?: return
        // タップ結果に沿ってステップを進める
        when(result["KEY_EVENT_TYPE"] as? String){
            "EVENT_TYPE_OK" -> {
                // Goes to the settings page when background location cannot be requested directly;
                // otherwise asks for it in the app.
                if(!LocationPermissions.canRequestBackgroundLocation(getActivity()!!)){
                    currentStep = Step.OPEN_SETTING_PERMIT_LOCATION
                } else {
                    currentStep = Step.REQUEST_PERMISSION
                }
                runCurrentStep(null)
            }
            else -> {
                // ダイアログを破棄したのでプロセスが終わる
                currentStep = Step.NOTIFY_RESULT
                runCurrentStep(null)
            }
        }
    }
    fun openSettingPermitLocation(_extraParams: Map<String, Any>?){
        if(!isReady()) return
        val params = mapOf<String,Any>(
            "PARAM_KEY_REQUEST_CODE" to RequestCode.SETTING_LOCATION_PERMISSION.value,
            "URL" to DeviceInfoHelper.getPackageUri(getActivity()!!)
        )
        // The flow waits here until onResult receives the SETTING_PERMIT_LOCATION event type.
        getPushInout()!!.register(
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id,
            PermitWorkerName.workerName(),
            params
        )
    }
    fun requestPermission(_extraParams: Map<String, Any>?){
        if(!isReady()) return
        // The flow waits for the REQUEST_PERMISSION result. That step goes straight to
        // NOTIFY_RESULT without checking whether permission was granted.
        getPushInout()!!.register(
            ServiceCommand.REQUEST_PERMISSION.id,
            PermitWorkerName.workerName()
        )
    }
    fun showDialogPermitUseLocation(_extraParams: Map<String, Any>?) {
        if(!isReady()) return
        // The message matches what OK will do in onTappedDialogPermitUseLocation: request in the
        // app when possible, otherwise send the user to settings.
        val messageId = when(LocationPermissions.canRequestBackgroundLocation(getActivity()!!)){
            true -> StringResourceIds.permit_location_always_request
            else -> StringResourceIds.permit_location_setting
        }
        val params = mapOf<String,Any>(
            ExtraKey.DIALOG_PERMIT_USE_LOCATION_PROCESS.name to getActivity()!!.getString(messageId),
        )
        getPushInout()!!.register(
                DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id,
                PermitWorkerName.workerName(),
                params
            )
    }
    /**
     * ready条件
     * 1．各インターフェースinject
     * */
    private fun isReady():Boolean{
        // Each check matches one value that Factory.create sets, plus the handler map from init.
        if(stepHandlers == null) return false
        if(super.getActivity() == null) return false
        if(super.getPushType() == null) return false
        if(super.getPushInout() == null) return false
        if(super.getWorkerInout() == null) return false
        if(getTag() == null) return false
        return true
    }

    // 現在のステップの処理を実行する
    private fun runCurrentStep(_extraParams: Map<String,Any>?) {
        if(!isReady())return
        // Steps without a handler, such as NONE and INITIALIZED, end here silently.
        val handler = stepHandlers!![currentStep] ?: return
        handler(_extraParams)
    }

    // override start

    override fun start() {
        if(!isReady())return
        // Before Q, the flow reports completion at once and skips every permission step.
        if(!DeviceInfoHelper.isVersionAtLeast(Build.VERSION_CODES.Q)){
            currentStep = Step.NOTIFY_RESULT
            runCurrentStep(null)
            return
        }
        currentStep = Step.CHECK_LOCATION_PERMISSION
        runCurrentStep(null)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if(!isReady())return
        // The event type is checked before the tag, so an unknown type is ignored whatever its
        // tag.
        val step = tagToStep!![type] ?: return
        // 自分の呼び出しか確認
        if(tag != PermitWorkerName.workerName())return
        currentStep = step
        runCurrentStep(result)
    }
    companion object Factory {
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String
        ): CytaVoWorker {
            // All five setters must run before start, or isReady blocks every step.
            val worker = CytaVoWorker()
            worker.setActivity(activity)
            worker.setPushInout(pushInout)
            worker.setWorkerInout(workerInout)
            worker.setPushType(pushType)
            worker.setTag(tag)
            return worker
        }
    }

}
