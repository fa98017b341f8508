/*
 * Loader callbacks tied to a SignInHubActivity. Creating the loader builds a SignInLoader over the
 * set of all GoogleApiClient instances. When loading finishes, the activity's stored resultCode
 * and resultData go to setResult and the activity closes, while a reset does nothing.
 */
package melronix;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.SignInLoader;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public final class MelroNixCallbacks implements LoaderManager.LoaderCallbacks<Void> {

    public final SignInHubActivity activity;

    public MelroNixCallbacks(SignInHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(Loader loader, Void data) {
        // setResult has to run before finish, or the result may not reach whoever started the
        // activity.
        this.activity.setResult(this.activity.resultCode, this.activity.resultData);
        this.activity.finish();
    }

    @Override
    public final Loader<Void> onCreateLoader(int id, Bundle args) {
        Set<GoogleApiClient> clients = GoogleApiClient.getAllClients();
        // Briefly takes the client set's lock before handing it to the loader.
        synchronized (clients) {
        }
        // The loader's Void result carries no data and only triggers onLoadFinished.
        return new SignInLoader(this.activity, clients);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
