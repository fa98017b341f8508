/*
 * Acts according to mode. Modes 0 and 1 evaluate script in the bridge's web view with a no-op
 * callback. Any other mode gives a short haptic tick and resolves the promise whose id is script
 * with an empty object.
 */
package app.webbridge

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

internal class ScriptRunnable(
    private val webBridge: JsBridge,
    private val script: String,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                webBridge.webView.evaluateJavascript(script, NoopCallback.INSTANCE)
            }

            1 -> {
                webBridge.webView.evaluateJavascript(script, NoopCallback.INSTANCE)
            }

            else -> {
                // In this mode the string is the id of the promise to resolve
                val vibrator = webBridge.webView.context.getSystemService(
                    Context.VIBRATOR_SERVICE
                ) as Vibrator

                // Android 10 and later use the predefined tick effect; older versions vibrate for
                // 10 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibrator.vibrate(
                        VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                    )
                } else {
                    vibrator.vibrate(10)
                }

                webBridge.resolvePromise("{}", script)
            }
        }
    }

}
