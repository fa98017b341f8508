/*
 * Drives the app by hand under Robolectric. start reads system properties, builds the first
 * intent, then alternates between a named step and settle. settle advances the main looper, hands
 * results from closed screens to the screen below, opens each explicit intent the app starts as a
 * new top of the screens stack, and records implicit ones for an answer step. Steps act on the top
 * of that stack, and print with texts writes each reached screen's visible texts, dialogs, popups,
 * toasts, notifications and widgets to standard output.
 */
package no.zalnevik.onlinebank

import android.app.Activity
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.mlkit.vision.common.InputImage
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activation.DeviceActivation
import no.zalnevik.onlinebank.notification.MessagingHandlerService
import no.zalnevik.onlinebank.ocr.TextRecognitionActivity
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import no.zalnevik.onlinebank.webview.OnlineBankActivityTest
import no.zalnevik.onlinebank.widget.BalanceWidget
import no.zalnevik.onlinebank.widget.BalanceWidgetConfigureActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Starts the app under Robolectric, its host here (the README's start): the stand-in bank server first, then an
 * activity by intent (the launcher intent unless told otherwise), following every activity the app starts and
 * printing each screen it reaches with its texts. Settings (system properties):
 * start.activity (class, default LaunchActivity), start.action, start.data (a URI), start.extras (k=v&k=v),
 * start.activated (true: the device is activated first, for TestBank's customer and PIN), start.steps (';'-separated:
 * type:<id>=<text>, code:<id> (types the activation code the server sent), click:<id>, check:<id>,
 * select:<id>=<position>, pick:<list id>=<position>, back, wait:<ms>, widget (places a balance widget and opens its set-up), push:k=v&k=v (a push
 * message), work:<action>=<payload json> (bridge work from the server, as a push), js:<action>=<payload json> (the web
 * bank page calls the app's JavaScript bridge), frame:<text> (a camera frame for the OCR scan)). The device has a screen lock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineBankActivityTest.ShadowUiWebView::class])
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers of the open screens in start order; the last one receives the steps and any
     * result from a screen that closes.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    private var device: DeviceActivation? = null
    /**
     * Activities already printed, so a screen that closes after being shown is not printed a
     * second time.
     */
    private val shown = HashSet<Activity>()
    /**
     * Counts js steps, giving the bridge calls the promise ids start-1, start-2 and so on.
     */
    private var promises = 0
    /**
     * The last started intent that has no component, kept for an answer step; answer throws while
     * it is still null.
     */
    private var systemRequest: Intent? = null

    @Test
    fun start() {
        val server = TestBank.setUp(app)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // Activation runs before the first screen opens, so the app starts as an activated device.
        if (System.getProperty("start.activated") == "true") device = TestBank.activate(app)
        println("[start] bank server stand-in listening on ${server.url()}")
        val intent = Intent(System.getProperty("start.action") ?: Intent.ACTION_MAIN)
        if (intent.action == Intent.ACTION_MAIN) intent.addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("start.data")?.let { intent.data = Uri.parse(it) }
        // Pairs without = are dropped, each value is everything after the first = and is always
        // put as a String: a=1&b&c=x=y gives a=1 and c=x=y.
        System.getProperty("start.extras")?.split('&')?.filter { it.contains('=') }
            ?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        // The class name is used as given, and open loads it with Class.forName, so it must be a
        // fully qualified name.
        intent.component = ComponentName(app, System.getProperty("start.activity") ?: LaunchActivity::class.java.name)
        open(intent)
        settle()
        // Steps are split on ;, trimmed and stripped of blanks, and each one is followed by settle
        // so its effects get printed.
        for (step in (System.getProperty("start.steps") ?: "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("[start] step $step")
            run(step)
            settle()
        }
    }

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup takes the new screen to resumed and visible before it becomes the top.
        screens.add(Robolectric.buildActivity(type, intent).setup())
    }

    /** Lets the main thread and the app's background calls run, then follows the activities the app started. */
    private fun settle() {
        // Forty rounds of 50 ms looper time plus 25 ms of real sleep give about 2 s of main-thread
        // time and 1 s of wall time for background calls to answer.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        val started = shadowOf(app).nextStartedActivity
        for (closed in screens.filter { it.get().isFinishing || it.get().isDestroyed }) {
            if (closed.get() !in shown) print(closed.get(), " (closed)")
            screens.remove(closed)
            // its result goes back to the screen below, as the system hands it back
            val result = shadowOf(closed.get())
            val caller = screens.lastOrNull()?.get() ?: continue
            // If handing over the result throws, runCatching swallows the error and the loop moves
            // on to the next closed screen. If it succeeds, settle starts over from the new top.
            if (runCatching { shadowOf(caller).receiveResult(closed.get().intent, result.resultCode, result.resultIntent) }.isSuccess)
                return settle()
        }
        if (started?.component != null) {
            // An explicit intent becomes the new top and settle recurses, so chains of screens are
            // followed to their end.
            open(started)
            settle()
        } else {
            started?.let { systemRequest = it; println("[start] the app asks the system for ${it.action} ${it.data ?: ""}") }
            print(screens.lastOrNull()?.get())
        }
    }

    private fun run(step: String) {
        val activity = screens.last().get()
        // The step name is the text before the first colon and arg is the rest, or empty when
        // there is no colon: type:pin=1234 names view pin and text 1234.
        val arg = step.substringAfter(':', "")
        // A work step needs device, which is set only when start.activated is true. js and frame
        // only print when the top screen is of another kind. A non-numeric wait lasts 1000 ms. Any
        // answer other than ok is a cancel.
        when (step.substringBefore(':')) {
            "type" -> find(activity, arg.substringBefore('='))?.let { (it as EditText).setText(arg.substringAfter('=')) }
            "code" -> find(activity, arg)?.let {
                // The field gets whatever code the server recorded for the SSN the app stored
                // during activation.
                val ssn = (app as ApplicationSSF).mainComponent.userEnvironmentProvider.get().ssn
                (it as EditText).setText(TestBank.server.sentCode(ssn))
            }
            "click" -> find(activity, arg)?.performClick()
            "select" -> find(activity, arg.substringBefore('='))?.let { (it as AdapterView<*>).setSelection(arg.substringAfter('=').toInt()) }
            "pick" -> find(activity, arg.substringBefore('='))?.let {
                val position = arg.substringAfter('=').toInt()
                // The item at that adapter position must already be bound in the list, or the !!
                // throws.
                if (it is RecyclerView) it.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
                else if (it is AutoCompleteTextView) it.apply {
                    // Sets the text without filtering, then calls the item listener directly,
                    // passing a null parent.
                    setText(adapter.getItem(position).toString(), false)
                    onItemClickListener.onItemClick(null, this, position, position.toLong())
                }
                else (it as AdapterView<*>).performItemClick(it.getChildAt(position), position, position.toLong())
            }
            "check" -> find(activity, arg)?.let { (it as CompoundButton).isChecked = !it.isChecked }
            "widget" -> {
                // createWidget returns the new widget id, which the configure screen receives as
                // EXTRA_APPWIDGET_ID. That screen is opened directly instead of through settle.
                val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BalanceWidget::class.java, R.layout.balance_widget)
                open(Intent(app, BalanceWidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
            }
            "push" -> push(arg.split('&').associate { it.substringBefore('=') to it.substringAfter('=') })
            "work" -> push(mapOf("work" to TestBank.server.sendWork(device!!.id, arg.substringBefore('='), arg.substringAfter('='), null)))
            "js" -> (activity as? OnlineBankActivity)?.typeScriptBridge?.bridge(arg.substringBefore('='), arg.substringAfter('=', "{}"), "start-${++promises}")
                ?: println("[start] no online bank open")
            "frame" -> (activity as? TextRecognitionActivity)?.processFrame(InputImage.fromText(arg)) ?: println("[start] no OCR scan open")
            // the system's screen (a wallet, a dialer ...) the app asked for answers: ok or cancel
            "answer" -> shadowOf(activity).receiveResult(systemRequest!!, if (arg == "ok") Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
            "back" -> activity.onBackPressed()
            "wait" -> Thread.sleep(arg.toLongOrNull() ?: 1000)
            else -> println("[start] unknown step $step")
        }
    }

    /** Hands a push message to the app's messaging service, as Play services delivers it. */
    private fun push(data: Map<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        // A new service is built for every push; startCommand gets flags 0 and start id 1.
        Robolectric.buildService(MessagingHandlerService::class.java, intent).create().startCommand(0, 1)
    }

    private fun find(activity: Activity, idName: String): View? {
        // the app's ids, else the system's (a dialog's button1 ...)
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName).takeIf { it != 0 }
            ?: activity.resources.getIdentifier(idName, "id", "android")
        // The lookup order is the showing popup, then the showing dialog, then the activity. A
        // view in a popup or dialog therefore wins over an activity view with the same id.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }
        val view = popup?.contentView?.findViewById(id) ?: dialog?.findViewById<View>(id) ?: activity.findViewById<View?>(id)
        if (view == null) println("[start] no view $idName on ${activity.javaClass.simpleName}")
        return view
    }

    private fun print(activity: Activity?, note: String = "") {
        activity ?: return println("[start] no screen")
        shown.add(activity)
        println("[start] screen ${activity.javaClass.simpleName}$note")
        texts(activity.window.decorView)
        // A dialog is listed only when it has no owner or belongs to this activity.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity in listOf(null, activity) }?.let {
            println("[start]   dialog:")
            texts(it.window!!.decorView)
        }
        shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.let {
            println("[start]   popup:")
            texts(it.contentView)
        }
        ShadowToast.getTextOfLatestToast()?.let { println("[start]   toast: $it") }
        (activity as? OnlineBankActivity)?.let { shadowOf(it.binding.onlinebankWebView) }?.let {
            println("[start]   page: ${it.lastLoadedUrl}")
            it.lastEvaluatedJavascript?.let { js -> println("[start]   script: $js") }
        }
        // Every notification posted so far is printed again with each screen.
        for (n in shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications)
            println("[start] notification: ${n.extras.getCharSequence(Notification.EXTRA_TITLE)} ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        val widgets = AppWidgetManager.getInstance(app)
        for (id in widgets.getAppWidgetIds(ComponentName(app, BalanceWidget::class.java))) {
            println("[start] widget $id")
            texts(shadowOf(widgets).getViewFor(id))
        }
    }

    private fun texts(view: View) {
        // Skips invisible and gone views along with all of their children.
        if (view.visibility != View.VISIBLE) return
        // Fields are printed even when empty, other text views only with non-blank text, each
        // tagged with its id entry name or with - when it has none.
        if (view is TextView && (view.text.isNotBlank() || view is EditText)) {
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val kind = if (view is EditText) " (field)" else if (view is CompoundButton) " (${if (view.isChecked) "on" else "off"})" else ""
            println("[start]   ${id ?: "-"}: ${view.text}$kind")
        }
        if (view is LottieAnimationView && view.id != View.NO_ID) println("[start]   ${view.resources.getResourceEntryName(view.id)}: an animation shows")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
