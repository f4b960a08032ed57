package app.data

import java.util.Locale

enum class ArticleField:Keys.ValueProvider{
    AVAILABLE,
    WEIRDO_INFOS,
    ID,
    ARTICLE_OPENED_AT,
    ARTICLE_UPDATED_AT,
    TITLE,
    BODY,
    CATEGORY,
    ADDRESS,
    LATITUDE,
    LONGITUDE,
    HAPPENED_AT,
    HAPPENED_AT_STRING,
    IS_CHILD,
    CREATED_AT,
    GROUPS,
    PRIRIVEL_AREA_CODE,
    GROUP_ID;

    /**
     * Keys are lowercased constant names, so PRIRIVEL_AREA_CODE maps to "pririvel_area_code";
     * renaming a constant changes the key it reads.
     */
    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
