// Stand-in for the Apphud SDK's product (not served): store id, paywall name and Play Billing details.
package com.apphud.sdk.domain

import com.android.billingclient.api.ProductDetails

class ApphudProduct(val product_id: String, val name: String?, val productDetails: ProductDetails?)
