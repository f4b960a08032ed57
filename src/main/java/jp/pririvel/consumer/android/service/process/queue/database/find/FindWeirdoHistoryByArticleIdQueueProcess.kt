/*
 * Looks up the Weirdo history record for one article id and reports it as JSON. A missing,
 * non-string or empty id reports OTHER_ERROR. A missing record ends with a plain completion rather
 * than an error.
 */
package jp.pririvel.consumer.android.service.process.queue.database.find

import android.content.Context
import app.data.ArticleField
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.model.WeirdoHistory
import app.queue.BaseQueueProcess
import app.util.JsonParser

class FindWeirdoHistoryByArticleIdQueueProcess(context: Context) : BaseQueueProcess(context) {
    public override fun getQueueType(): ActionType = TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_BY_ARTICLE_ID
    override fun process(param: String) {
        val jsonParser = JsonParser
        val m = jsonParser.parseMap(param) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        val articleId = m[ArticleField.ID.value] as? String ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        if (articleId.isEmpty()) {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        val datum = WeirdoHistory.findByArticleId(getContext(), articleId)
        // A record that is not found is signalled by notifyComplete with no payload. Callers must
        // read completion without a result as "not found".
        if (datum == null) {
            notifyComplete(getQueueType())
            return
        }
        // Unlike the list-returning processes, this one uses notifyResult and passes no operation
        // value.
        notifyResult(
            getQueueType(),
            jsonParser.toJson(datum, WeirdoHistory::class.java)
        )
    }
}
