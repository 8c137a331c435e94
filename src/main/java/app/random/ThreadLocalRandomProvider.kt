package app.random

import gb.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : a_2() {
    /**
     * Gives each thread its own instance, so don't pass the result between threads.
     */
    override fun d(): Random {
        return ThreadLocalRandom.current()
    }
}
