/*
 * Turns one article JSON map into a persisted WeirdoHistory. Non-null fields are copied into an
 * attribute map keyed by each Attribute's keyStr. An existing record with the same id is then
 * updated, or a new one is created, and the result is saved. fromJson only delegates to
 * parseArticle, and both are synchronized on the object, so parses run one at a time.
 */
package app.sync2

import android.content.Context
import app.data.ArticleField
import app.model.WeirdoHistory
import app.model.WeirdoHistory.Attribute

object ArticleParser {
    fun putIfNotNull(attribute: MutableMap<String, Any>, column: Attribute, value: Any?) {
        // Null values are skipped, so the attribute map only holds non-null entries, matching its
        // Any value type.
        if (value == null) return
        attribute[column.keyStr] = value
    }

    @Synchronized
    fun fromJson(context: Context, weirdoJson: Map<String, Any>): WeirdoHistory {
        return parseArticle(context, weirdoJson)
    }

    @Synchronized
    fun parseArticle(context: Context, weirdoJson: Map<String, Any>): WeirdoHistory {
        // The id must be present and must be a Long; a missing or differently typed id throws
        // here, before anything is looked up or saved.
        val articleId = weirdoJson[ArticleField.ID.value] as Long
        val attributes = mutableMapOf<String, Any>()
        putIfNotNull(attributes, Attribute.ARTICLE_ID, weirdoJson[ArticleField.ID.value])
        putIfNotNull(attributes, Attribute.ARTICLE_OPENED_AT, weirdoJson[ArticleField.ARTICLE_OPENED_AT.value])
        putIfNotNull(attributes, Attribute.ARTICLE_UPDATED_AT, weirdoJson[ArticleField.ARTICLE_UPDATED_AT.value])
        putIfNotNull(attributes, Attribute.TITLE, weirdoJson[ArticleField.TITLE.value])
        putIfNotNull(attributes, Attribute.BODY, weirdoJson[ArticleField.BODY.value])
        putIfNotNull(attributes, Attribute.CATEGORY, weirdoJson[ArticleField.CATEGORY.value])
        putIfNotNull(attributes, Attribute.ADDRESS, weirdoJson[ArticleField.ADDRESS.value])
        putIfNotNull(attributes, Attribute.LATITUDE, weirdoJson[ArticleField.LATITUDE.value])
        putIfNotNull(attributes, Attribute.LONGITUDE, weirdoJson[ArticleField.LONGITUDE.value])
        putIfNotNull(attributes, Attribute.HAPPENED_AT, weirdoJson[ArticleField.HAPPENED_AT.value])
        putIfNotNull(attributes, Attribute.HAPPENED_AT_STRING, weirdoJson[ArticleField.HAPPENED_AT_STRING.value])
        putIfNotNull(attributes, Attribute.IS_CHILD, weirdoJson[ArticleField.IS_CHILD.value])
        putIfNotNull(attributes, Attribute.ARTICLE_CREATED_AT, weirdoJson[ArticleField.CREATED_AT.value])
        putIfNotNull(attributes, Attribute.PRIRIVEL_AREA_CODE, weirdoJson[ArticleField.PRIRIVEL_AREA_CODE.value])

        // Records are keyed by the id's decimal string; for example, 42L becomes "42".
        var article = WeirdoHistory.find(context, articleId.toString())
        if (article == null) {
            val now = System.currentTimeMillis()
            // A new record gets the current time for both of its timestamps.
            article = WeirdoHistory(articleId.toString(), attributes, now, now)
        } else {
            article.updateFrom(attributes)
            article.happenedAt = System.currentTimeMillis()
        }
        article.save(context)
        return article
    }
}
