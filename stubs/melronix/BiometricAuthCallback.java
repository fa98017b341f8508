// Stands in for play-services-auth's internal sign-in loader, which waits for the API clients to finish signing out.
package melronix;

import androidx.loader.content.Loader;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public class BiometricAuthCallback extends Loader<Void> {
    public final Set<GoogleApiClient> clients;

    public BiometricAuthCallback(SignInHubActivity activity, Set<GoogleApiClient> clients) {
        super(activity);
        this.clients = clients;
    }
}
