package base

import app.bridge4.ResultListener

/**
 * Base of the screen state objects the activity keeps between screens. It also hears the state of
 * the last data message: busy while one is handled, and the error it reported.
 */
abstract class BaseUiState : ResultListener {
    private var busy: Boolean? = null
    private var lastStatusCode: Int? = null
    private var lastErrorCode: String? = null
    private var lastErrorData: String? = null

    /** Null until the first message has set it. */
    fun isBusy(): Boolean? = busy


    override fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    override fun setStatusCode(statusCode: Int) {
        lastStatusCode = statusCode
    }

    override fun setErrorCode(errorCode: String?) {
        lastErrorCode = errorCode
    }

    override fun setErrorData(errorData: String?) {
        lastErrorData = errorData
    }
}
