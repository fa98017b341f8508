package app.onlinebank

import android.util.Log
import crashcore.CrashReport
import crashcore.CrashTask
import crashcore.LogTask
import crashreport.ServiceLocator
import logging.Logger2

class CrashReportingTree : Logger2.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // If there is an exception, post it as a crash report.
        if (t != null) {
            val settings = ServiceLocator.instance().appContext.settings
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            val dispatcher = settings.dispatcher
            val crash = CrashReport(settings, timestamp, t, thread)
            dispatcher.post(CrashTask(dispatcher, crash))
        }

        // If an error or assert is logged, log the message as well.
        if (priority >= Log.ERROR) {
            val app = ServiceLocator.instance().appContext
            val relativeMillis = System.currentTimeMillis() - app.startTime
            val settings = app.settings
            settings.dispatcher.post(LogTask(settings, relativeMillis, message))
        }
    }
}
