/*
 * Holds one report request; its id is "ReportRequest.POST_REPORT".
 */
package app.event3

// Post送信リクエスト
enum class ReportRequest {
    POST_REPORT,
    ;
    val id get() = ReportRequest::class.simpleName + "." + this.name
}
