/*
 * Gives each thread its own java.util.Random, created on that thread's first use, through a
 * ThreadLocal.
 */
package gb

import java.util.Random

class FallbackThreadLocalRandom : AbstractPlatformRandom() {
  @JvmField
  val e = object : ThreadLocal<Random>() { override fun initialValue() = Random() }

  override fun d(): Random {
    val o = e.get()
    return o as Random
  }
}
