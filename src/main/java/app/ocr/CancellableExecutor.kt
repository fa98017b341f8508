/*
 * Wraps another Executor so that, once cancelled is set, new commands are dropped and commands
 * already queued are skipped when the delegate reaches them.
 */
package app.ocr

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Auxiliary Executor that can be canceled.
 */
class CancellableExecutor(private val delegate: Executor) : Executor {

    val cancelled = AtomicBoolean()

    override fun execute(command: Runnable) {
        if (cancelled.get()) return;
        delegate.execute {
            if (cancelled.get().not()) {
                command.run()
            }
        }
    }
}
