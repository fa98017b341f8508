package app.suppression

import ka.a_2

open class ThrowableSuppressor : a_2() {
	override fun a(primary: Throwable?, suppressed: Throwable?) {
		primary!!.addSuppressed(suppressed)
	}
}
