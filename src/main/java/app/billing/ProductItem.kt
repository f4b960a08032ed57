/*
 * Copies the fields of a ProductDetails into plain mutable fields that Java code can read directly
 * through @JvmField. The price fields come from the first pricing phase of the first subscription
 * offer. They keep their empty defaults when there is no offer or no phase.
 */
package app.billing

import com.android.billingclient.api.ProductDetails

class ProductItem constructor(productDetails: ProductDetails) {

    //商品ID
    @JvmField var productId: String = ""
    //商品種別
    @JvmField var productType: String = ""
    //表示用の価格
    @JvmField var formattedPrice: String = ""
    /**
     * In millionths of the currency unit, so 480000000 means 480.
     */
    @JvmField var priceAmountMicros: Long = 0

    @JvmField var priceCurrencyCode: String = ""
    @JvmField var title: String = ""
    @JvmField var description: String = ""

    fun getFormattedPrice2() : String {
        return this.formattedPrice
    }

    fun getPriceAmountMicros() : Long {
        return this.priceAmountMicros
    }

    fun getProductId2() : String {
        return this.productId
    }

    /**
     * A product with no subscription offers, or whose first offer has no phases, keeps "" for the
     * formatted price and currency and 0 for the amount.
     */
    init {
        this.productId = productDetails.productId
        this.productType = productDetails.productType
        val subscriptionDetails = productDetails.subscriptionOfferDetails ?: emptyList()
        if (subscriptionDetails.isNotEmpty()) {
            val pricingPhases = subscriptionDetails[0].pricingPhases.pricingPhaseList
            if (pricingPhases.isNotEmpty()) {
                this.formattedPrice = pricingPhases[0].formattedPrice
                this.priceAmountMicros = pricingPhases[0].priceAmountMicros
                this.priceCurrencyCode = pricingPhases[0].priceCurrencyCode
            }
        }
        this.title = productDetails.title
        this.description = productDetails.description
    }
}
