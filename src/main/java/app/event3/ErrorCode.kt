/*
 * Error kinds, from service binding and authorization failures to network and version errors, with
 * ids like "ErrorCode.ERROR_NETWORK_ERROR".
 */
package app.event3

// エラー種別
enum class ErrorCode {
    BIND_CONTRACT_SERVICE_FAIL,
    AUTHORIZE_FAIL,
    ERROR_CONTACT_US,
    ERROR_CLOSE_ACTION,
    ERROR_LAUNCH_DAPP,
    ERROR_RETRY_ACTION,
    ERROR_NETWORK_ERROR,
    ERROR_OLD_VERSION_APP,
    ERROR_VERSION_UNMATCH,
    ;
    val id get() = ErrorCode::class.simpleName + "." + this.name
}
