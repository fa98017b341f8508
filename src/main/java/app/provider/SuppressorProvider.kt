/*
 * Same suppression as ThrowableSuppressor, but supplies ThreadLocalRandomProvider as the default
 * platform Random.
 */
package app.provider

import app.suppression.ThrowableSuppressor
import kotlin.random.Random
import random.ThreadLocalRandomProvider

open class SuppressorProvider : ThrowableSuppressor() {
	override fun defaultPlatformRandom(): Random = ThreadLocalRandomProvider()
}
