// Stand-in for the Apphud SDK's error type (not served).
package com.apphud.sdk

class ApphudError(message: String) : Exception(message)
