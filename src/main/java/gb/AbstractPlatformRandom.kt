/*
 * Both random calls delegate to the java.util.Random that each subclass returns from d().
 */
package gb

import java.util.Random

abstract class AbstractPlatformRandom : BaseRandom() {
  final override fun b(): Int = d().nextInt()

  final override fun c(i: Int): Int = d().nextInt(i)

  abstract fun d(): Random
}
