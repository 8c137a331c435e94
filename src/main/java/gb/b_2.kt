package gb

import java.util.Random

class b_2 : a_2() {
  @JvmField
  val e = `b_2$a`()

  /**
   * Throws ClassCastException if e.get() is not a Random.
   */
  override fun d(): Random {
    val o = e.get()
    return o as Random
  }
}
