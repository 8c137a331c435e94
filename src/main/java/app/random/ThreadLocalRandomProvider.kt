/*
 * Supplies the calling thread's ThreadLocalRandom instance each time d is invoked.
 */
package app.random

import gb.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : AbstractPlatformRandom() {
    override fun d(): Random {
        return ThreadLocalRandom.current()
    }
}
