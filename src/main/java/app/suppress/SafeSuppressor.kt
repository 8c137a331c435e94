package app.suppress

import app.errors.AddSuppressedHelper

/**
 * Adds suppressed exceptions directly, unless the runtime reports an
 * Android SDK level below 19; then the base implementation is used.
 */
open class SafeSuppressor : AddSuppressedHelper() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // A null level means the runtime isn't Android, so the direct call is used; only levels 1
        // to 18 take the base path.
        if (ReflectSdkVersion.SDK_INT != null && ReflectSdkVersion.SDK_INT < 19) {
            // Fall back to the base implementation.
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    /** Android SDK level read via reflection, or null when unavailable or not positive. */
    object ReflectSdkVersion {
        /**
         * Evaluated once when ReflectSdkVersion is first touched; any reflection failure yields null.
         */
        val SDK_INT: Int? = try {
            val buildCls = Class.forName("android.os.Build\$VERSION")
            val fld = buildCls.getField("SDK_INT")
            (fld.get(null) as? Int)?.takeIf { it > 0 }
        } catch (_: Throwable) { null }

    }
}
