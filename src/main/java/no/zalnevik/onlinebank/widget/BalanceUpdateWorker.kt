/*
 * Fetches the account list with the stored JWT and redraws every placed balance widget from it in
 * the background. Services come from the application's component in init, so the application must
 * be ApplicationSSF. doWork fetches the accounts, looks up the widget ids, then renders each
 * widget on the main thread through BalanceWidget.updateWidget. Any exception is logged and the
 * work is retried for a limited number of attempts before it fails.
 */
package no.zalnevik.onlinebank.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import api.ApiService
import api.AppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.quickActions.BankAccount

class BalanceUpdateWorker(ctx : Context, params : WorkerParameters) : CoroutineWorker(ctx, params) {

    lateinit var apiService : ApiService
    lateinit var jwtService : JwtService

    init {
        // The cast runs when the worker is built, so a different Application class fails here
        // rather than inside doWork.
        val component : AppComponent = (applicationContext as ApplicationSSF).mainComponent
        apiService = component.provideApiService()
        jwtService = component.createJwtService()
    }

    override suspend fun doWork(): Result {
        Logger2.debug("doWork")
        return try {
            val token = jwtService.token
            val accounts : List<BankAccount> = apiService.getAccounts(token)

            val widgetManager = AppWidgetManager.getInstance(applicationContext)
            val ids = widgetManager.getAppWidgetIds(ComponentName(applicationContext.packageName, BalanceWidget::class.java.name))

            // updateWidget builds a Handler bound to the calling thread's looper, so rendering
            // must move to the main thread.
            withContext(Dispatchers.Main) {
                for (appWidgetId in ids) {
                    BalanceWidget.updateWidget(
                            applicationContext, widgetManager, appWidgetId, accounts)
                }
            }

            Result.success()
        } catch (e: Exception) {
            Logger2.error(e)
            // runAttemptCount starts at 0, so runs 0, 1 and 2 retry and the fourth run, with count
            // 3, fails.
            if (runAttemptCount < 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }
}
