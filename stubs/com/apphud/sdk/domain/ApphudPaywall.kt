// Stand-in for the Apphud SDK's paywall (not served): its custom JSON and its products.
package com.apphud.sdk.domain

class ApphudPaywall(val json: Map<String, Any>?, val products: List<ApphudProduct>?)
