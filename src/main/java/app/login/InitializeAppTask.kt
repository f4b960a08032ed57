/*
 * Configures the API layer at app start and reports success, or reports RESOURCE_INVALID_ERROR
 * when configure returns false.
 */
package app.login

import android.content.Context
import app.data.ErrorCodes
import app.data.TypedEnumRegistry.AppStartAction
import app.data.Keys.ActionType
import scheduling.QueueScheduling
import jp.pririvel.consumer.android.service.net.api.ApiOperation

@Suppress("MemberVisibilityCanBePrivate")
class InitializeAppTask(context: Context) : QueueScheduling(context) {

    override fun getActionType(): ActionType = AppStartAction.INITIALIZE_APP

    /**
     * The incoming data is not used.
     */
    override fun execute(data: String) {
        if (!ApiOperation.configure(getContext())) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.RESOURCE_INVALID_ERROR)
            return
        }
        notifySuccess(getActionType())
    }
}
