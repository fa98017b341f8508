package no.zalnevik.onlinebank

import aa.GlobalHandler
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView
import androidx.work.NetworkType
import e1.DefaultHandler
import api.AppComponent
import api.AppComponent2
import api.ContextHolder
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.widget.BalanceUpdateWorker
import no.zalnevik.onlinebank.widget.BalanceWidget
import o1.b_2
import o1.n_2
import p1.f_2
import p1.j_2
import app.onlinebank.CrashReportingTree
import app.onlinebank.applySavedLanguage
import logging.Logger2
import java.util.Collections
import java.util.concurrent.TimeUnit

class ApplicationSSF : Application() {
    lateinit var daggerMainComponent: AppComponent2

    override fun attachBaseContext(base: Context) {
       super.attachBaseContext(applySavedLanguage(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applySavedLanguage(this)
    }

    override fun onCreate() {
        super.onCreate()

        Logger2.plant(CrashReportingTree()) // initialise crash reporting logger

        // debug logging only for the onlinebank variant
        if ("mobilbank" == "onlinebank") {
            Logger2.plant(Logger2.DebugTree()) // initialise debug logger
            WebView.setWebContentsDebuggingEnabled(true) // enable WebView access from Chrome Dev Tools
        }

        GlobalHandler.handler = DefaultHandler.INSTANCE
        daggerMainComponent = AppComponent(ContextHolder(applicationContext))

        //if widget is present then schedule balance updates
        val manager = AppWidgetManager.getInstance(this)
        val ids = manager.getAppWidgetIds(ComponentName(this, BalanceWidget::class.java))

        if(ids.isNotEmpty())
        {
            val constraintsBuilder = b_2.a_2()
            constraintsBuilder.a = NetworkType.CONNECTED
            val constraints = b_2(constraintsBuilder)

            val updateWorkBuilder = n_2.a_2(BalanceUpdateWorker::class.java, 4L, TimeUnit.HOURS)
            updateWorkBuilder.b.j = constraints
            val updateWork = updateWorkBuilder.a()

            f_2(j_2.a(this), "balanceUpdate", androidx.work.e_2.KEEP, Collections.singletonList(updateWork), null).a()
        }

        //messages notification channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = applicationContext.resources.getString(R.string.message)
            val channel = NotificationChannel("MESSAGES", name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = name
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }
    }
}
