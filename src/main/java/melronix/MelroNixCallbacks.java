package melronix;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.Set;

/**
 * Whatever the loader delivered is ignored. The activity ends with the result it already holds.
 */
public final class MelroNixCallbacks implements y0.a_2.a_3 {

    public final SignInHubActivity activity;

    public MelroNixCallbacks(SignInHubActivity melroNixActivity) {
        this.activity = melroNixActivity;
    }

    @Override
    public final void h(z0.b_2 loader, Object obj) {
        // The result must be set before finish so that it reaches the calling activity.
        this.activity.setResult(this.activity.v, this.activity.w);
        this.activity.finish();
    }

    @Override
    public final z0.b_2<Void> m(int i, Bundle bundle) {
        SignInHubActivity melroNixActivity = this.activity;
        Set<com.google.android.gms.common.api.c_2> set = com.google.android.gms.common.api.c_2.a;
        // Briefly takes the client set's lock before handing it to the loader.
        synchronized (set) {
        }
        // The shared set itself is handed to the callback, not a copy.
        return new BiometricAuthCallback(melroNixActivity, set);
    }

    @Override
    public final void o(z0.b_2 loader) {
    }
}
