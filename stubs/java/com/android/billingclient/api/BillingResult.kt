// Stand-in for com.android.billingclient.api.BillingResult (Google Play Billing), which the
// registry does not serve. Only the members the app reads.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String = "")
