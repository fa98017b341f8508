package logging

import timber.log.Timber

/**
 * The app's logging facade, over Timber: plant trees, then log through these calls.
 */
object Logger2 {
    /** Base class of the trees that receive what is logged. */
    abstract class Tree : Timber.Tree()

    /** Logs to logcat, tagged with the calling class. */
    class DebugTree : Timber.DebugTree()

    @JvmStatic
    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun logValue(value: Any?) = Timber.d("%s", value)

    @JvmStatic
    fun trace(message: String?, vararg args: Any?) = Timber.v(message, *args)

    @JvmStatic
    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun logEvent(event: String?) = Timber.i("event %s", event)

    @JvmStatic
    fun warning(message: String?, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun warning(t: Throwable?) = Timber.w(t)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable?) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
}
