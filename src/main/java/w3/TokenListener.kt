package w3

import com.google.android.gms.tasks.OnSuccessListener
import no.zalnevik.onlinebank.LaunchActivity

/** Keeps the push token that Firebase Messaging hands back at launch. */
class TokenListener(private val activity: LaunchActivity) : OnSuccessListener<String> {
  override fun onSuccess(token: String) {
    activity.userEnvironment.setNotificationToken(token)
  }
}
