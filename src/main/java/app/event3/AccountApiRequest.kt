/*
 * Names each account request kind; id joins class and constant names, e.g.
 * "AccountApiRequest.LOGIN" for LOGIN.
 */
package app.event3

// アカウント系API
enum class AccountApiRequest {
    GET,
    POST_CREATE,
    LOGIN,
    PUT_STATUS_SAFE,
    PUT_STATUS_HELP,
    POST_RE_ISSUE,
    PUT_RESET_PASSWORD,
    PUT_ACCOUNT,
    PUT_EMAIL,
    PUT_PASSWORD,
    PUT_BATTERY,
    DELETE,
    ;
    val id get() = AccountApiRequest::class.simpleName + "." + this.name
}
