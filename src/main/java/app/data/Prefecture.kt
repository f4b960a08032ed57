/*
 * Maps each of the 47 two-digit prefecture codes, "01" to "47", to its Japanese prefecture name,
 * and offers a lookup from a code string back to its constant.
 */
package app.data

/**
 * prefCode is a zero-padded string rather than a number, so lookups and comparisons are textual
 * and "7" never equals "07".
 */
enum class Prefecture(val prefCode:String, val prefName:String){
    PREFECTURE_01("01", "北海道"),
    PREFECTURE_02("02", "青森県"),
    PREFECTURE_03("03", "岩手県"),
    PREFECTURE_04("04", "宮城県"),
    PREFECTURE_05("05", "秋田県"),
    PREFECTURE_06("06", "山形県"),
    PREFECTURE_07("07","福島県"),
    PREFECTURE_08("08","茨城県"),
    PREFECTURE_09("09","栃木県"),
    PREFECTURE_10("10","群馬県"),
    PREFECTURE_11("11","埼玉県"),
    PREFECTURE_12("12","千葉県"),
    PREFECTURE_13("13","東京都"),
    PREFECTURE_14("14","神奈川県"),
    PREFECTURE_15("15","新潟県"),
    PREFECTURE_16("16","富山県"),
    PREFECTURE_17("17","石川県"),
    PREFECTURE_18("18","福井県"),
    PREFECTURE_19("19","山梨県"),
    PREFECTURE_20("20","長野県"),
    PREFECTURE_21("21","岐阜県"),
    PREFECTURE_22("22","静岡県"),
    PREFECTURE_23("23","愛知県"),
    PREFECTURE_24("24","三重県"),
    PREFECTURE_25("25","滋賀県"),
    PREFECTURE_26("26","京都府"),
    PREFECTURE_27("27","大阪府"),
    PREFECTURE_28("28","兵庫県"),
    PREFECTURE_29("29","奈良県"),
    PREFECTURE_30("30","和歌山県"),
    PREFECTURE_31("31","鳥取県"),
    PREFECTURE_32("32","島根県"),
    PREFECTURE_33("33","岡山県"),
    PREFECTURE_34("34","広島県"),
    PREFECTURE_35("35","山口県"),
    PREFECTURE_36("36","徳島県"),
    PREFECTURE_37("37","香川県"),
    PREFECTURE_38("38","愛媛県"),
    PREFECTURE_39("39","高知県"),
    PREFECTURE_40("40","福岡県"),
    PREFECTURE_41("41","佐賀県"),
    PREFECTURE_42("42","長崎県"),
    PREFECTURE_43("43","熊本県"),
    PREFECTURE_44("44","大分県"),
    PREFECTURE_45("45","宮崎県"),
    PREFECTURE_46("46","鹿児島県"),
    PREFECTURE_47("47","沖縄県");

    companion object {

        /**
         * Scans the constants in declaration order and returns the first whose prefCode equals the
         * argument exactly. For example, "13" returns PREFECTURE_13, while "13 " or "1" return
         * null. Because every code is distinct, at most one constant can match.
         */
        fun findByPrefCode(pref_code: String): Prefecture?
        {
            for ( prefecture in values() ) {
                if ( prefecture.prefCode == pref_code ) {
                    return prefecture
                }
            }
            return null
        }
    }
}
