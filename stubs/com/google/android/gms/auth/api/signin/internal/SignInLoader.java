// Stands in for play-services-auth's internal sign-in loader over the sign-in hub's API clients (named only).
package com.google.android.gms.auth.api.signin.internal;

import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public class SignInLoader extends Loader<Void> {
    public SignInLoader(SignInHubActivity activity, Set<GoogleApiClient> clients) {
        super(activity);
    }
}
