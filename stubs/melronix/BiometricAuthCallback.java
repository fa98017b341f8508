// Stands in for play-services-auth's internal sign-in loader over the sign-in hub's API clients (named only).
package melronix;

import androidx.loader.content.Loader;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public class BiometricAuthCallback extends Loader<Void> {
    public BiometricAuthCallback(SignInHubActivity activity, Set<GoogleApiClient> clients) {
        super(activity);
    }
}
