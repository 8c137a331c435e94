/*
 * Single-method interface for two-argument callbacks, so lambdas convert to it.
 */
package cb

fun interface Function2<in P1, in P2, out R> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2): R
}
