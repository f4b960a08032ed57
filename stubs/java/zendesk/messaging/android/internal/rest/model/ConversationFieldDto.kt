// Stand-in for the help-desk SDK's conversation field as its REST API sends it (not served).
package zendesk.messaging.android.internal.rest.model

data class ConversationFieldDto(
    val id: String,
    val type: String,
    val value: Any?,
    val prompt: String? = null,
    val options: List<String>? = null
)
