// Stand-in for the Apphud SDK's listener interface (not served): the callbacks the app implements.
package com.apphud.sdk

import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall

interface ApphudListener {
    fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>)
    fun apphudFetchProductDetails(details: List<ProductDetails>)
    fun apphudDidChangeUserID(userId: String)
    fun userDidLoad()
}
