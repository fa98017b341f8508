// Stands in for Firebase Crashlytics' public entry point (not served from Maven Central): the user id that the
// recorded reports (crashreport.ServiceLocator, the stand-in's store) are tagged with.
package com.google.firebase.crashlytics;

import crashreport.ServiceLocator;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        ServiceLocator.instance().appContext.settings.userId = identifier;
    }
}
