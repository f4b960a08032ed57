/*
 * Runs a small step machine. It takes a URL from its parameters and decides whether the user must
 * confirm leaving the app. If so, it shows a yes/no dialog. It then asks for the URL to be opened
 * in a browser, possibly rewritten first, and reports that it is finished. Each step value maps to
 * a handler in `handlers`. A handler sets `step` and calls runStep, so the flow moves forward
 * through nested calls. The dialog's answer comes back through onResult, which turns the event
 * type into the next step. Each step first checks isReady, so the worker must be built with
 * Factory.create before start is called.
 */
package openweb

import android.app.Activity
import app.analytics3.AnalyticsEvent
import app.core.AppBridge
import app.data.ThemeResources
import com.afollestad.materialdialogs.DialogAction
import app.dialog4.DialogCreator.ConfigKey as DialogParam
import app.dialog4.DialogCreator.ConfigKey.CONTENT
import app.dialog4.DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT
import app.dialog4.DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR
import app.dialog4.DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT
import app.dialog4.DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT_COLOR
import app.event3.AnalyticsEvent as AnalyticsAction
import app.event3.ConfirmOpenWebDialogEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.TrackerEvents
import openweb.OpenWebScreen.OpenWebStep
import app.resource.StringResourceIds
import app.activity.BaseFlow
import app.activity.WorkerInOut

class OpenWebPresenter: BaseFlow() {
    private var params: Map<String, Any>? = null
    private var step: OpenWebStep = OpenWebStep.NONE
    private var url: String? = null
    /**
     * Steps that are not in this map, namely NONE and INITIALIZED, have no handler, so runStep
     * does nothing for them and the flow stops there.
     */
    private var handlers: Map<OpenWebStep, (Map<String, Any>?) -> Unit>? = null
    private var stepByType: Map<String, OpenWebStep>? = null

    init {
        step = OpenWebStep.INITIALIZED
        handlers = mapOf(
                OpenWebStep.CHECK_WORKER_PARAMETER to ::checkWorkerParameter,
                OpenWebStep.CHECK_SHOW_CONFIRM_OPEN_WEB to ::checkShowConfirmOpenWeb,
                OpenWebStep.SHOW_CONFIRM_OPEN_WEB to ::showConfirmOpenWeb,
                OpenWebStep.ON_TAPPED_CONFIRM_OPEN_WEB to ::onTappedConfirmOpenWeb,
                OpenWebStep.OPEN_WEB to ::openWeb,
                OpenWebStep.NOTIFY_RESULT to ::onEnd
        )
        // Only the confirm dialog's event id is mapped, so onResult ignores any other event type.
        stepByType = mapOf(
                ConfirmOpenWebDialogEvent.SHOW_CONFIRM_OPEN_WEB_DIALOG.id to OpenWebStep.ON_TAPPED_CONFIRM_OPEN_WEB
        )
    }

    /**
     * Reads "URL" from the parameters given at creation. If that entry is missing or is not a
     * String, the step stays at CHECK_WORKER_PARAMETER and no result is ever reported.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun checkWorkerParameter(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        if (params != null) {
            val _url = params!!["URL"] as? String
            if (_url != null) {
                url = _url
                step = OpenWebStep.CHECK_SHOW_CONFIRM_OPEN_WEB
                runStep(null)
                return
            }
        }
    }

    private fun runStep(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        val stepHandler: ((Map<String, Any>?) -> Unit)? = handlers?.get(step)
        if (stepHandler != null) {
            stepHandler(param)
        }
    }

    /**
     * All six values must be non-null. The handlers then read several of them with `!!`, and they
     * rely on this check to keep from throwing.
     */
    private fun isReady(): Boolean {
        if (handlers == null) return false
        if (activity == null) return false
        if (pushType == null) return false
        if (pushInout == null) return false
        if (workerInout == null) return false
        if (tag == null) return false
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEnd(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // Reports completion with an empty result. Setting NONE afterwards makes the next runStep
        // find no handler, which ends the flow.
        workerInout!!.notifyResult(pushType!!, tag!!, emptyMap())
        step = OpenWebStep.NONE
        runStep(null)
    }

    /**
     * Expects the dialog result to be nested as param["KEY_PUSH_RESULT"]["DIALOG_ACTION"]. If
     * either level is missing or has the wrong type, it returns without moving to another step.
     */
    fun onTappedConfirmOpenWeb(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        if (param == null) {
            return
        }

        val push_result: Map<String, Any> = param["KEY_PUSH_RESULT"] as? Map<String, Any> ?: return
        val result: DialogAction = push_result["DIALOG_ACTION"] as? DialogAction ?: return
        // Picks which analytics events to send. If the URL is exactly a key of
        // OpenWebScreen.faqLinks, its own yes/no events are used. Any other URL, even one that
        // differs only by a trailing slash, gets the generic CONFIRM_GO_WEB_URL pair.
        val faqEvent: Map<String, Any> = url?.let { OpenWebScreen.faqLinks[it] as? Map<String, Any> } ?: mapOf(
                "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_WEB_URL_YES,
                "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_WEB_URL_NO
        )
        // Only POSITIVE opens the page. Any other action closes the flow without opening anything.
        // If the chosen event is missing, it returns before changing the step.
        when (result) {
            DialogAction.POSITIVE -> {
                sendTracker(faqEvent["TAPPED_YES"] as? AnalyticsEvent ?: return)
                step = OpenWebStep.OPEN_WEB
                runStep(null)
            }
            else -> {
                sendTracker(faqEvent["TAPPED_NO"] as? AnalyticsEvent ?: return)
                step = OpenWebStep.NOTIFY_RESULT
                runStep(null)
            }
        }
    }

    /**
     * Needs `url` to be set already. It sends the tapped event as the action and the URL as the
     * content value, tagged with this screen's name.
     */
    private fun sendTracker(tracker: AnalyticsEvent) {
        val event: Map<String, Any> = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to tracker,
                ExtraKey.TRACKER_EVENT_CONTENT_VALUE.name to url!!
        )

        pushInout!!.register(
                AnalyticsAction.SEND_EVENT.id,
                OpenWebScreen.screenName,
                event
        )
    }

    /**
     * Asks the application context, cast to AppBridge, for a rewritten URL. If the answer is not a
     * String, the original URL is used.
     */
    fun openWeb(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // URLの書き換え
        val reWrittenUrl = (activity!!.applicationContext as AppBridge).sendForValue(
                AppBridge.LayoutType.Url.name, mapOf(AppBridge.ParamKey.Url.name to url!!)
        ) as? String ?: url!!

        val openWeb: Map<String, Any> = mapOf(
                "URL" to reWrittenUrl
        )

        pushInout!!.register(
                ExternalLinkAction.BROWSER.id,
                OpenWebScreen.screenName,
                openWeb
        )

        // Moves straight on to reporting completion after asking for the browser, without waiting
        // for the browser to answer.
        step = OpenWebStep.NOTIFY_RESULT
        runStep(null)
    }

    /**
     * Only asks for the dialog to be shown. The step is not changed here, so the flow pauses until
     * onResult brings back the user's choice.
     */
    private fun showConfirmOpenWeb(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        val err: Map<DialogParam, Any> = mapOf(
                CONTENT to StringResourceIds.confirm_open_web,
                POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_yes,
                POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor,
                NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_no,
                NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor
        )

        val showErrorDialog: Map<String, Any> = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to err,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_OPEN_WEB"
        )

        // Uses the same event id that stepByType maps to ON_TAPPED_CONFIRM_OPEN_WEB, so the
        // dialog's reply is routed to onTappedConfirmOpenWeb.
        pushInout!!.register(
                ConfirmOpenWebDialogEvent.SHOW_CONFIRM_OPEN_WEB_DIALOG.id,
                OpenWebScreen.screenName,
                showErrorDialog
        )
    }

    private fun checkShowConfirmOpenWeb(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        val url = this.url ?: return

        val notConfirmDialogContents = (activity!!.applicationContext as AppBridge).sendForValue(
                AppBridge.LayoutType.NotShowConfirmURLList.name, mapOf()
        ) as? List<String> ?: listOf()

        if (notConfirmDialogContents.isNullOrEmpty()) {
            step = OpenWebStep.OPEN_WEB
            runStep(null)
        } else {
            for (URL: String in notConfirmDialogContents) {
                if (url.contains(URL)) {
                    step = OpenWebStep.OPEN_WEB
                    runStep(null)
                    return
                }
            }
            step = OpenWebStep.SHOW_CONFIRM_OPEN_WEB
            runStep(null)
        }
    }

    /**
     * Starts the chain at parameter checking. Each later step is reached from the step before it,
     * or from onResult.
     */
    override fun start() {
        if (!isReady()) {
            return
        }

        step = OpenWebStep.CHECK_WORKER_PARAMETER
        runStep(null)
    }

    /**
     * Ignores any event whose type is not in stepByType or whose tag is not this screen's name.
     * Otherwise it jumps to the mapped step and passes the result map to that step's handler.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        val _step: OpenWebStep = stepByType?.let{
            val key = type as? String ?: return
            val value = it[key] as? OpenWebStep ?: return
            return@let value
        } ?: return

        if (tag != OpenWebScreen.screenName) {
            return
        }

        step = _step
        runStep(result)
    }

    /**
     * Fills in the fields that isReady needs and stores `param` as `params`, which
     * checkWorkerParameter reads later. The worker does nothing until start is called.
     */
    companion object Factory {
        fun create(
                activity: Activity,
                pushInout: TrackerEvents,
                workerInout: WorkerInOut,
                pushType: String,
                tag: String,
                param: Map<String, Any>?
        ): OpenWebPresenter {
            val worker: OpenWebPresenter = OpenWebPresenter()

            worker.activity = activity
            worker.pushInout = pushInout
            worker.workerInout = workerInout
            worker.pushType = pushType
            worker.tag = tag
            worker.params = param

            return worker
        }
    }
}
