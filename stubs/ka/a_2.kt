// Stand-in for the Kotlin standard library's internal platform hooks (kotlin-stdlib does not expose them):
// a(primary, suppressed) adds a suppressed exception, b() gives the default Random.
package ka

import kotlin.random.Random

open class a_2 {
    open fun a(primary: Throwable?, suppressed: Throwable?) {
        if (primary != null && suppressed != null) primary.addSuppressed(suppressed)
    }

    open fun b(): Random = Random.Default
}
