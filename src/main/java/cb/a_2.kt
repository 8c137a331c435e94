package cb

/**
 * Zero-argument callable. R is covariant, so a_2<String> fits where a_2<Any> is expected.
 */
fun interface a_2<out R> : Function<R> {
    operator fun invoke(): R
}
