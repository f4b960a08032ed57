/*
 * Maps six-digit region code strings to a label string resource and an integer disasterMapID.
 * Several regions share a disasterMapID, so the id groups regions while the code picks out one.
 * findByCode scans every entry and returns the exact match or null. The codes are distinct, so at
 * most one entry matches. Hokkaido, Tokyo, Kagoshima and Okinawa are each split across several
 * codes.
 */
package app.data

import app.config.StringResources

// 地域種別
enum class RegionCode (val code: String, val nameResourceId: Int, val disasterMapID: Int) {
    /**
     * The fourteen Hokkaido entries through REGION_HOKKAIDO_HIYAMA all carry disasterMapID 1.
     * Their codes differ in the later digits; for example, "012010" and "012020" share the "012"
     * prefix.
     */
    REGION_HOKKAIDO_SOUYA("011000", StringResources.label_region_souya, 1), // 北海道地方-宗谷地方
    REGION_HOKKAIDO_KAMIKAWA("012010", StringResources.label_region_kamikawa, 1), // 北海道地方-上川・留萌-上川北部のうち
    REGION_HOKKAIDO_RUMOI("012020", StringResources.label_region_rumoi, 1), // 北海道地方-上川・留萌-留萌地方
    REGION_HOKKAIDO_ABASHIRI("013000", StringResources.label_region_abasiri, 1), // 北海道地方-網走・北見・紋別地方
    REGION_HOKKAIDO_NEMURO("014010", StringResources.label_region_nemuro, 1), // 北海道地方-十勝・釧路・根室-根室地方
    REGION_HOKKAIDO_KUSHIRO("014020", StringResources.label_region_kushiro, 1), // 北海道地方-十勝・釧路・根室-釧路地方
    REGION_HOKKAIDO_TOKATI("014030", StringResources.label_region_tokati, 1), // 北海道地方-十勝・釧路・根室-十勝地方
    REGION_HOKKAIDO_IBURI("015010", StringResources.label_region_iburi, 1), // 北海道地方-胆振・日高-胆振地方のうち
    REGION_HOKKAIDO_HIDAKA("015020", StringResources.label_region_hidaka, 1), // 北海道地方-胆振・日高-日高地方のうち
    REGION_HOKKAIDO_ISHIKARI("016010", StringResources.label_region_ishikari, 1), // 北海道地方-石狩・空知・後志-石狩・空知・後志地方の石狩地方のうち
    REGION_HOKKAIDO_SORATI("016020", StringResources.label_region_sorati, 1), // 北海道地方-石狩・空知・後志-石狩・空知・後志地方の空知地方
    REGION_HOKKAIDO_SHIRIBESHI("016030", StringResources.label_region_shiribeshi, 1), // 北海道地方-石狩・空知・後志-石狩・空知・後志地方の後志地方のうち
    REGION_HOKKAIDO_OSIMA("017010", StringResources.label_region_oshima, 1), // 北海道地方-渡島・檜山-渡島地方のうち
    REGION_HOKKAIDO_HIYAMA("017020", StringResources.label_region_hiyama, 1), // 北海道地方-渡島・檜山-檜山地方のうち
    /**
     * Aomori through Yamagata, five entries, share 19; REGION_FUKUSHIMA, right after them, carries
     * 2 instead.
     */
    REGION_AOMOIRI("020000", StringResources.label_region_aomori, 19), // 青森県
    REGION_IWATE("030000", StringResources.label_region_iwate, 19), // 岩手県
    REGION_MIYAGI("040000", StringResources.label_region_miyagi, 19), // 宮城県
    REGION_AKITA("050000", StringResources.label_region_akita, 19), // 秋田県
    REGION_YAMAGATA("060000", StringResources.label_region_yamagata, 19), // 山形県
    REGION_FUKUSHIMA("070000", StringResources.label_region_fukushima, 2), // 福島県
    /**
     * 4 is the most shared id, with sixteen entries: Ibaraki to Chiba, REGION_TOKYO_TOKYO, and
     * Kanagawa through Aichi.
     */
    REGION_IBARAKI("080000", StringResources.label_region_ibaraki, 4), // 茨城県
    REGION_TOTIGI("090000", StringResources.label_region_totigi, 4), // 栃木県
    REGION_GUNMA("100000", StringResources.label_region_gunma, 4), // 群馬県
    REGION_SAITAMA("110000", StringResources.label_region_saitama, 4), // 埼玉県
    REGION_CHIBA("120000", StringResources.label_region_chiba, 4), // 千葉県
    /**
     * Tokyo is split by the last two digits. "130010" keeps id 4, while "130020", "130030" and
     * "130040" share 5. No entry uses "130000", so findByCode("130000") returns null.
     */
    REGION_TOKYO_TOKYO("130010", StringResources.label_region_tokyo, 4), // 東京都のうち 伊豆諸島・小笠原諸島以外
    REGION_TOKYO_IZU_NORTH("130020", StringResources.label_region_izu_north, 5), // 東京都のうち 伊豆諸島北部
    REGION_TOKYO_IZU_SOUTH("130030", StringResources.label_region_izu_south, 5), // 東京都のうち 伊豆諸島南部
    REGION_TOKYO_OGASAWARA("130040", StringResources.label_region_ogasawara, 5), // 東京都のうち 小笠原諸島
    REGION_KANAGAWA("140000", StringResources.label_region_kanagawa, 4), // 神奈川県
    REGION_NIGATA("150000", StringResources.label_region_nigata, 4), // 新潟県
    REGION_TOYAMA("160000", StringResources.label_region_toyama, 4), // 富山県
    REGION_ISHIKAWA("170000", StringResources.label_region_ishikawa, 4), // 石川県
    REGION_HUKUI("180000", StringResources.label_region_hukui, 4), // 福井県
    REGION_YAMANASHI("190000", StringResources.label_region_yamanashi, 4), // 山梨県
    REGION_NAGANO("200000", StringResources.label_region_nagano, 4), // 長野県
    REGION_GIHU("210000", StringResources.label_region_gihu, 4), // 岐阜県
    REGION_SHIZUOKA("220000", StringResources.label_region_shizuoka, 4), // 静岡県
    REGION_AITI("230000", StringResources.label_region_aiti, 4), // 愛知県
    /**
     * Mie and Wakayama share 12 with the four entries from Tokushima to Kouchi, not with the
     * neighbouring entries on 21.
     */
    REGION_MIE("240000", StringResources.label_region_mie, 12), // 三重県
    /**
     * Shiga through Nara, and later Okayama and Hiroshima, carry 21. Tottori and Shimane, declared
     * between them, carry 6.
     */
    REGION_SHIGA("250000", StringResources.label_region_shiga, 21), // 滋賀県
    REGION_KYOTO("260000", StringResources.label_region_kyoto, 21), // 京都府
    REGION_OSAKA("270000", StringResources.label_region_osaka, 21), // 大阪府
    REGION_HYOUGO("280000", StringResources.label_region_hyougo, 21), // 兵庫県
    REGION_NARA("290000", StringResources.label_region_nara, 21), // 奈良県
    REGION_WAKAYAMA("300000", StringResources.label_region_wakayama, 12), // 和歌山県
    REGION_TOTTORI("310000", StringResources.label_region_tottori, 6), // 鳥取県
    REGION_SHIMANE("320000", StringResources.label_region_shimane, 6), // 島根県
    REGION_OKAYAMA("330000", StringResources.label_region_okayama, 21), // 岡山県
    REGION_HIROSHIMA("340000", StringResources.label_region_hiroshima, 21), // 広島県
    /**
     * Yamaguchi shares 9 with REGION_HUKUSHIMA, Saga, Nagasaki and Kumamoto. Oita, Miyazaki and
     * REGION_KAGOSHIMA_KOGOSHIMA carry 10.
     */
    REGION_YAMAGUCHI("350000", StringResources.label_region_yamaguchi, 9), // 山口県
    REGION_TOKUSHIMA("360000", StringResources.label_region_tokushima, 12), // 徳島県
    REGION_KAGAWA("370000", StringResources.label_region_kagawa, 12), // 香川県
    REGION_EHIME("380000", StringResources.label_region_ehime, 12), // 愛媛県
    REGION_KOUCHI("390000", StringResources.label_region_kouti, 12), // 高知県
    REGION_HUKUSHIMA("400000", StringResources.label_region_hukuoka, 9), // 福岡県
    REGION_SAGA("410000", StringResources.label_region_saga, 9), // 佐賀県
    REGION_NAGASAKI("420000", StringResources.label_region_nagasaki, 9), // 長崎県
    REGION_KUMAMOTO("430000", StringResources.label_region_kumamoto, 9), // 熊本県
    REGION_OITA("440000", StringResources.label_region_oita, 10), // 大分県
    REGION_MIYAZAKI("450000", StringResources.label_region_miyazaki, 10), // 宮崎県
    /**
     * Codes are not in ascending order here: "460100" is declared before "460040". findByCode
     * compares full strings, so order does not matter. REGION_KAGOSHIMA_AMAMI has its own id, 24.
     */
    REGION_KAGOSHIMA_KOGOSHIMA("460100", StringResources.label_region_kagoshima, 10), // 鹿児島県のうち 奄美地方以外

    REGION_KAGOSHIMA_AMAMI("460040", StringResources.label_region_amami, 24), // 鹿児島県のうち 奄美地方
    /**
     * The four Okinawa entries share the "47" prefix. The first two carry 11, and
     * REGION_OKINAWA_MIYAKO and REGION_OKINAWA_YAEYAMA carry 14.
     */
    REGION_OKINAWA_OKINAWA("471000", StringResources.label_region_okinawa, 11), // 沖縄県
    REGION_OKINAWA_OHIGASHI("472000", StringResources.label_region_oohigasi, 11), // 沖縄県
    REGION_OKINAWA_MIYAKO("473000", StringResources.label_region_miyako, 14), // 沖縄県
    REGION_OKINAWA_YAEYAMA("474000", StringResources.label_region_yaeyama, 14), // 沖縄県
    ;

    companion object {
        /**
         * Uses an exact, case-sensitive string match over all entries. findByCode("130020")
         * returns REGION_TOKYO_IZU_NORTH, while "13002" or "130020 " with a trailing space return
         * null. Callers must pass the six-digit code unchanged and handle null.
         */
        fun findByCode(code: String): RegionCode?{
            RegionCode.values().forEach {
                if(it.code == code){
                    return it
                }
            }
            return null
        }
    }
}
