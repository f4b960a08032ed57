/*
 * Holds the result of one API call: status, raw body, headers, and an error code and message pair
 * that ApiClient fills from an error header. The two-argument constructor serves HTTP errors, the
 * four-argument one serves successes, and the ErrorCodes one serves client-side failures. Callers
 * check isOk, then read bodyText or toErrorJson.
 */
package app.http

import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.Keys
import app.util.JsonParser

class ApiResponse {

    var status = 0
        private set
    /**
     * For HTTP errors this starts as the reason phrase, and setErrorMessage may later replace it.
     */
    private var errorMessage = ""
    private val body: ByteArray
    private var headers: Map<String, List<String>>? = null
    private var detailErrorCode = ""
    private var extras: Map<String, Any>? = null

    constructor(status: Int, errorMessage: String) {
        this.status = status
        this.errorMessage = errorMessage
        body = ByteArray(0)
        this.headers = null
    }

    constructor(
        status: Int,
        errorMessage: String,
        body: ByteArray,
        headers: Map<String, List<String>>
    ) {
        this.status = status
        this.errorMessage = errorMessage
        this.body = body
        this.headers = headers
    }

    /**
     * Client-side failures carry only a status, so headers stay null and the error code stays
     * empty.
     */
    constructor(errorCode: ErrorCodes.ApiErrorCode){
        this.status = errorCode.status
        this.errorMessage = ""
        this.body = ByteArray(0)
    }

    val bodyText: String
        get() = String(body, Keys.CHARSET_UTF8)

    /**
     * Checks only the status, so network and other client-side errors count as not OK through
     * their own status values.
     */
    val isOk: Boolean
        get() = status == ErrorCodes.ApiErrorCode.OK.status

    fun setErrorCode(errorCode: String) {
        this.detailErrorCode = errorCode
    }

    fun setErrorMessage(errorMessage: String) {
        this.errorMessage = errorMessage
    }

    val errorCode: String
        get() = this.detailErrorCode

    /**
     * Keys are the ErrorKey constant names, and both values are empty strings when nothing was
     * set.
     */
    fun toErrorJson():String{
        val data = ArrayMap<String, String>()
        data.put(ErrorCodes.ErrorKey.ERROR_CODE.name, errorCode)
        data.put(ErrorCodes.ErrorKey.ERROR_MESSAGE.name, errorMessage)
        return JsonParser.mapToJson(data)
    }

    fun setExtras(extras: Map<String, Any>?) {
        this.extras = extras
    }
}
