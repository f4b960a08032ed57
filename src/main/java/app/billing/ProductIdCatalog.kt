/*
 * Supplies the fixed product id list that BillingManager queries when no ids are given. The
 * context is only checked for null and is not otherwise read. A null context yields an empty list,
 * so the query then requests no products.
 */
package app.billing

import android.content.Context

object ProductIdCatalog {

    /**
     * A fresh ArrayList is built on every call, so a caller may change the returned list without
     * affecting later calls.
     */
    fun getProductIds(context: Context?): ArrayList<String> {
        if (context == null) return arrayListOf()

        return arrayListOf<String>(
            "jp.pririvel.consumer.item.0001",
            "jp.pririvel.consumer.item.0002",
            "jp.pririvel.consumer.item.0003",
            "jp.pririvel.consumer.item.0004",
            "jp.pririvel.consumer.group1.0002",
            "jp.pririvel.consumer.group1.0004",
            "jp.pririvel.consumer.group1.0006",
            "jp.pririvel.consumer.group1.0008",
            "jp.pririvel.consumer.group1.weirdo.0002",
            "jp.pririvel.consumer.group1.weirdo.0004",
            "jp.pririvel.consumer.group1.weirdo.0006",
            "jp.pririvel.consumer.group1.weirdo.0008",
            "jp.pririvel.consumer.group2.0002",
            "jp.pririvel.consumer.group2.0004",
            "jp.pririvel.consumer.group2.0006",
            "jp.pririvel.consumer.group2.0008",
            "jp.pririvel.consumer.group2.weirdo.0002",
            "jp.pririvel.consumer.group2.weirdo.0004",
            "jp.pririvel.consumer.group2.weirdo.0006",
            "jp.pririvel.consumer.group2.weirdo.0008"
        )
    }
}
