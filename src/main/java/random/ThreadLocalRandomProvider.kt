/*
 * newRandom returns the calling thread's own shared generator instead of building a fresh Random
 * each call.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.RandomProvider

/**
 * Use random from ThreadLocalRandom.current()
 */
class ThreadLocalRandomProvider : RandomProvider() {

    override fun newRandom(): Random =
        ThreadLocalRandom.current()
}
