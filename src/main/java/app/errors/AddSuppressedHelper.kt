/*
 * Calls Throwable.addSuppressed through a Method found by reflection, and skips the call where no
 * such method exists. The class also supplies a default random source.
 */
package app.errors

import gb.FallbackThreadLocalRandom
import gb.BaseRandom
import java.lang.reflect.Method

open class AddSuppressedHelper {

    class AddSuppressedHolder {
        /**
         * The lookup runs once, when the companion is first initialized, and every
         * AddSuppressedHelper shares the result.
         */
        companion object {
            // Looked up reflectively; null when Throwable has no addSuppressed(Throwable)
            @JvmField
            val addSuppressedMethod: Method?

            init {
                val throwableMethods = Throwable::class.java.methods
                addSuppressedMethod = throwableMethods
                    .firstOrNull {
                        it.name == "addSuppressed" &&
                        it.parameterTypes.size == 1 &&
                        it.parameterTypes[0] == Throwable::class.java
                    }
                // Looked up as well, but the result is not kept
                throwableMethods.firstOrNull { it.name == "getSuppressed" }
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no method was found this does nothing; otherwise exception is recorded as
        // suppressed on cause.
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultPlatformRandom(): BaseRandom = FallbackThreadLocalRandom()
}
