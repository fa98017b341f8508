package app.provider

import app.suppression.ThrowableSuppressor
import qa.c_2
import random.a_2

open class SuppressorProvider : ThrowableSuppressor() {
	override fun b(): c_2 = a_2()
}
