/*
 * Builds push topic paths from a platform (Keys.GroupType), a TopicScope and an optional target.
 * findTopic looks up the platform's label table, then the scope's template in it, then the scope's
 * builder, and passes the template and target to that builder, which returns a "/topics/..."
 * string. All the tables live in the companion object and are built once. The builders are bound
 * to the shared instance, so that instance must exist before they are built. A missing table,
 * label or builder gives null.
 */
package app.data

import java.util.Locale

class TopicNames {
    companion object {
        /**
         * This is declared first because topicBuilders binds method references to this instance
         * while the companion initializes.
         */
        val shared =
            TopicNames()

        /**
         * Family templates: "%1$s" is filled with the target, so USER with "42" becomes "user-42".
         */
        private val topicLabels = mapOf(
            TopicScope.ALL to "all",
            TopicScope.PRACTICE to "practice",
            TopicScope.USER to "user-%1\$s",
            TopicScope.GROUP to "group-%1\$s",
            TopicScope.REGION_STATE to "region-%1\$s", // region / state
            TopicScope.SHAKE to "shake-%1\$s",
            TopicScope.WEATHER to "weather-%1\$s",
            TopicScope.HEAVY_RAIN to "HeavyRainRisk-D-%1\$s"
        )
        /**
         * GV templates add a "gv_" prefix, except WEATHER and HEAVY_RAIN, which match the family
         * templates.
         */
        private val gvTopicLabels = mapOf(
            TopicScope.ALL to "gv_all",
            TopicScope.PRACTICE to "gv_practice",
            TopicScope.USER to "gv_user-%1\$s",
            TopicScope.GROUP to "gv_group-%1\$s",
            TopicScope.REGION_STATE to "gv_region-%1\$s", // region / state
            TopicScope.SHAKE to "gv_shake-%1\$s",
            TopicScope.WEATHER to "weather-%1\$s",
            TopicScope.HEAVY_RAIN to "HeavyRainRisk-D-%1\$s"
        )

        /**
         * Only FAMILY and GV have tables; any other group type gets null from findTopic and
         * getTopicLabels.
         */
        private val platformTopicLabels = buildMap {
            put(Keys.GroupType.FAMILY, topicLabels)
            put(Keys.GroupType.GV, gvTopicLabels)
        }

        /**
         * ALL and PRACTICE ignore the target. HEAVY_RAIN has no builder here, so findTopic returns
         * null for it even though both tables hold a label.
         */
        private val topicBuilders = buildMap<TopicScope, (String, String?) -> String> {
            put(TopicScope.ALL, shared::createTopicNoTarget)
            put(TopicScope.PRACTICE, shared::createTopicNoTarget)
            put(TopicScope.USER, shared::createTopicWithCode)
            put(TopicScope.GROUP, shared::createTopicWithCode)
            put(TopicScope.REGION_STATE, shared::createTopicWithCode)
            put(TopicScope.SHAKE, shared::createTopicWithCode)
            put(TopicScope.WEATHER, shared::createTopicWithCode)
        }
    }

    /**
     * For example, (GV, SHAKE, "3") takes "gv_shake-%1$s" and returns "/topics/gv_shake-3". A null
     * target on a templated scope is formatted as "null".
     */
    fun findTopic(platform: Keys.GroupType, topic: TopicScope, target: String?): String? {
        val labels = platformTopicLabels[platform] ?: return null
        val label = labels[topic] ?: return null
        val builder = topicBuilders[topic] ?: return null
        return builder(label, target)
    }

    // region Getter

    fun getTopicLabels(startingMode: Keys.GroupType): Map<TopicScope, String>? = platformTopicLabels[startingMode]

    // endregion

    enum class Priority {
        MIN, LOW, DEFAULT, HIGH, MAX
    }

    /**
     * WEIRDO repeats the text of WEIRDO_INFO's id as a literal instead of referring to it.
     */
    enum class PushCategory(val value: String) {
        DATA_ARRAY("dataArray"),
        CHAT(PushType.CHAT_PUSH.id),
        NOTIFY_EXPIRED(PushType.NOTIFY_EXPIRED.id),
        REQUEST_UPDATE_LOCATION(PushType.REQUEST_UPDATE_LOCATION.id),
        MARKET_COMMUNICATION(PushType.MARKET_COMMUNICATION.id),
        WEATHER_DAILY_REGION(PushType.WEATHER_DAILY_REGION.id),
        HEAVY_RAIN_RISK(PushType.HEAVY_RAIN_RISK.id),
        WEIRDO("weirdoInfo");

        companion object
    }

    enum class DeliveryMode {
        NORMAL, SILENT
    }

    enum class TopicScope {
        ALL, PRACTICE, USER, GROUP,
        REGION_STATE, SHAKE,
        WEATHER,
        HEAVY_RAIN;

        companion object {
            /**
             * Matches the enum name exactly, including case; an unknown name returns null.
             */
            fun findByName(name: String): TopicScope? {
                return getValuesArray().find { it.name == name }
            }

            /**
             * values() returns a new array on each call, so changing it does not affect other
             * callers.
             */
            fun getValuesArray(): Array<TopicScope> {
                return values()
            }

            val allValues: Array<TopicScope>
                get() = values()

            /** Scopes kept in step for a family-plan user, in update order: every scope has a family label. */
            fun getValuesForNormalPlan(): Array<TopicScope> = values()

            /** Scopes kept in step for a GV user, in update order: every scope has a GV label. */
            fun getValuesForGV(): Array<TopicScope> = values()
        }
    }

    /**
     * The target is ignored.
     */
    private fun createTopicNoTarget(topic: String, target: String?): String {
        return "/topics/${topic}"
    }

    /**
     * Fills "%1$s" with the target, so "weather-%1$s" and "13" give "/topics/weather-13".
     */
    private fun createTopicWithCode(topic: String, target: String?): String {
        val label = topic.format(Locale.getDefault(), target)
        return "/topics/${label}"
    }
}
