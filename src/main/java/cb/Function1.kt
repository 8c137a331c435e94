/*
 * Single-method interface for one-argument callbacks, so lambdas convert to it.
 */
package cb

fun interface Function1<in P1, out R> : Function<R> {
    operator fun invoke(arg1: P1): R
}
