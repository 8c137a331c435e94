package platform

import app.errors.AddSuppressedHelper
import app.suppress.SafeSuppressor

/** The platform implementation used to attach suppressed exceptions. */
object SuppressedErrors {
    @JvmField
    val impl: AddSuppressedHelper = SafeSuppressor()
}
