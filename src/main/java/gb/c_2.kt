package gb

import java.io.Serializable

abstract class c_2 {
  abstract fun b(): Int

  abstract fun c(p0: Int): Int

  /** Serializable front that forwards every call to the shared instance [c_2.d]. */
  class a_2(i: Int) : c_2(), Serializable {
    // Serialized as a placeholder that resolves back to the shared instance.
    private fun writeReplace(): Any = a_3.c

    /**
     * Every a_2 forwards to the same d, so all copies share one source.
     */
    override fun b(): Int = c_2.d.b()

    override fun c(i: Int): Int = c_2.d.c(i)

    class a_3 : Serializable {
      // Deserializing always yields the single shared c, so identity checks against c_2.c still
      // hold.
      private fun readResolve(): Any = c_2.c

      companion object {
        private const val serialVersionUID = 0L

        @JvmField
        val c = a_3()
      }
    }
  }

  companion object {
    @JvmField
    val c = a_2(0)

    @JvmField
    val d: c_2 = app.suppress.SafeSuppressor().defaultPlatformRandom()
  }
}
