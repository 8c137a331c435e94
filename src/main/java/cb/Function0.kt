package cb

/**
 * Zero-argument callable. R is covariant, so Function0<String> fits where Function0<Any> is expected.
 */
fun interface Function0<out R> : Function<R> {
    /**
     * Declared operator, so an instance is called as f().
     */
    operator fun invoke(): R
}
