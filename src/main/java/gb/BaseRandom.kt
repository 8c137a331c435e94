package gb

import java.io.Serializable

abstract class BaseRandom {
  abstract fun b(): Int

  abstract fun c(i: Int): Int

  /** Serializable front that forwards every call to the shared instance [BaseRandom.d]. */
  class a_2(i: Int) : BaseRandom(), Serializable {
    // Serialized as a placeholder that resolves back to the shared instance.
    private fun writeReplace(): Any = a_3.c

    /**
     * Every a_2 forwards to the same d, so all copies share one source.
     */
    override fun b(): Int = BaseRandom.d.b()

    /**
     * Uses the same shared d, so i must meet d's rules for c.
     */
    override fun c(i: Int): Int = BaseRandom.d.c(i)

    class a_3 : Serializable {
      // Deserializing always yields the single shared c, so identity checks against BaseRandom.c still
      // hold.
      private fun readResolve(): Any = BaseRandom.c

      companion object {
        /**
         * Fixed so the serialized placeholder's class check does not rely on a computed hash.
         */
        private const val serialVersionUID = 0L

        @JvmField
        val c = a_3()
      }
    }
  }

  companion object {
    @JvmField
    val c = a_2(0)

    /**
     * Initialized after c. That order is harmless, because a_2 reads d only when it is called.
     */
    @JvmField
    val d: BaseRandom = app.suppress.SafeSuppressor().defaultPlatformRandom()
  }
}
