// Stand-in for the Kotlin standard library's internal platform hooks (kotlin-stdlib does not expose them):
// addSuppressed(primary, suppressed) adds a suppressed exception, defaultPlatformRandom() gives the default Random.
package platform

import kotlin.random.Random

open class PlatformImplementations {
    open fun addSuppressed(primary: Throwable?, suppressed: Throwable?) {
        if (primary != null && suppressed != null) primary.addSuppressed(suppressed)
    }

    open fun defaultPlatformRandom(): Random = Random.Default
}
