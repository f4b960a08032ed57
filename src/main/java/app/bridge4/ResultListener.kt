package app.bridge4

/** Receives the state of the last web message: busy while handled, and the error it reported. */
interface ResultListener {
    fun setBusy(busy: Boolean)
    fun setStatusCode(statusCode: Int)
    fun setErrorCode(errorCode: String?)
    fun setErrorData(errorData: String?)
}
