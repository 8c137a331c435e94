// Stand-in for the Apphud SDK's non-renewing purchase record (not served); the app only names the type.
package com.apphud.sdk

class ApphudNonRenewingPurchase
