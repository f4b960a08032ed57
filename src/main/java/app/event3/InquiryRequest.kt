/*
 * Three inquiry request kinds; POST_CREATE's id is "InquiryRequest.POST_CREATE".
 */
package app.event3

enum class InquiryRequest {
    POST_CREATE,
    GET_INQUIRY,
    GET_GROUP_ID,
    ;
    val id get() = InquiryRequest::class.simpleName + "." + this.name
}
