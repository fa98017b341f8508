package listeners

import android.view.View
import no.zalnevik.onlinebank.activated.BridgeActivity

/** The bridge screen's close button: leaves the work unanswered. */
class BridgeClickListener(private val activity: BridgeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }
}
