// Stand-in for the Apphud SDK's purchase result (not served): the purchase the app reads and the error.
package com.apphud.sdk

import com.android.billingclient.api.Purchase

class ApphudPurchaseResult(val purchase: Purchase?, val error: ApphudError?)
