// Stand-in for the Apphud SDK's subscription record (not served); the app only names the type.
package com.apphud.sdk

class ApphudSubscription
