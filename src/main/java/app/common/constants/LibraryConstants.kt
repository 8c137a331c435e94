/*
 * Holds a shared constant that @RestrictTo limits to the library group.
 */
package app.common.constants

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object LibraryConstants {

    const val INITIAL_VALUE = 0

}
