// Stands in for play-services-auth's sign-in hub activity (not used from Maven here): the result code and data it
// finishes with.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class SignInHubActivity extends FragmentActivity {
    public int resultCode;
    public Intent resultData;
}
