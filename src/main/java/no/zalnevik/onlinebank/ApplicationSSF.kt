/*
 * Sets up process-wide state when the app starts: the saved language, logging, the RxJava error
 * handler, the dependency component, a periodic balance refresh for home-screen widgets, and the
 * messages notification channel. mainComponent is filled in onCreate, so activities such as
 * LaunchActivity can read it only once the Application has been created.
 */
package no.zalnevik.onlinebank

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import io.reactivex.plugins.RxJavaPlugins
import api.AppComponent
import api.ContextHolder
import app.util.DispatchingHandler
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.notification.BridgeWorkReceiver
import no.zalnevik.onlinebank.widget.BalanceUpdateWorker
import no.zalnevik.onlinebank.widget.BalanceWidget
import app.onlinebank.CrashReportingTree
import app.onlinebank.applySavedLanguage
import logging.Logger2
import java.util.concurrent.TimeUnit

class ApplicationSSF : Application() {
    /**
     * Stays unset until onCreate runs, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainComponent: AppComponent

    override fun attachBaseContext(base: Context) {
       super.attachBaseContext(base.applySavedLanguage())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplied after each configuration change so that a system locale change does not
        // override the saved language.
        applySavedLanguage()
    }

    override fun onCreate() {
        super.onCreate()

        // Planted first so that errors in the remaining setup steps can reach crash reporting.
        Logger2.plant(CrashReportingTree()) // initialise crash reporting logger

        // debug logging only for the onlinebank variant
        if ("mobilbank" == "onlinebank") {
            Logger2.plant(Logger2.DebugTree()) // initialise debug logger
            WebView.setWebContentsDebuggingEnabled(true) // enable WebView access from Chrome Dev Tools
        }

        RxJavaPlugins.setErrorHandler(DispatchingHandler.ERROR_REPORTER)
        mainComponent = AppComponent(ContextHolder(applicationContext))

        //if widget is present then schedule balance updates
        val manager = AppWidgetManager.getInstance(this)
        val ids = manager.getAppWidgetIds(ComponentName(this, BalanceWidget::class.java))

        // Work is scheduled only while at least one BalanceWidget instance is on the home screen.
        // With none, nothing is enqueued here, and nothing is cancelled either.
        if(ids.isNotEmpty())
        {
            val constraintsBuilder = Constraints.Builder()
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
            val constraints = constraintsBuilder.build()

            val updateWorkBuilder = PeriodicWorkRequest.Builder(BalanceUpdateWorker::class.java, 4L, TimeUnit.HOURS)
            updateWorkBuilder.setConstraints(constraints)
            val updateWork = updateWorkBuilder.build()

            // KEEP leaves an existing "balanceUpdate" schedule untouched, so restarting the
            // process does not reset the four-hour period. The work runs only while the device has
            // a connected network.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("balanceUpdate", ExistingPeriodicWorkPolicy.KEEP, updateWork)
        }

        //messages notification channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 onward. Repeating this on every start is allowed,
            // since creating a channel with an existing id only updates its name and description.
            val name = applicationContext.resources.getString(R.string.message)
            val channel = NotificationChannel("MESSAGES", name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = name
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }
        // bridge work that a push brings while the app runs
        LocalBroadcastManager.getInstance(this).registerReceiver(BridgeWorkReceiver(this), IntentFilter("bridge_work"))
    }

    companion object {
        const val INIT_MARKER = 0
    }
}
