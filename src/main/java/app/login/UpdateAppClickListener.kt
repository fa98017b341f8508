package app.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/** The "update" button beside an action the app can't do: opens the app's page in the app store. */
class UpdateAppClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }
}
