/*
 * Attaches a suppressed throwable to the primary one, which must not be null.
 */
package app.suppression

import platform.PlatformImplementations

open class ThrowableSuppressor : PlatformImplementations() {
	override fun addSuppressed(primary: Throwable?, suppressed: Throwable?) {
		primary!!.addSuppressed(suppressed)
	}
}
