/*
 * Read-only delegate contract, where getValue supplies a property's value for by-delegation.
 */
package app.util.delegate

import kotlin.reflect.KProperty

interface PropertyDelegate<in Owner, out Type> {

    operator fun getValue(thisRef: Owner, property: KProperty<*>): Type

}
