package no.zalnevik.onlinebank.activated;

import api.ApiService;
import api.PreferenceStore;
import app.util.LocationUpdateHandler;
import base.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;
import no.zalnevik.onlinebank.crypto.JwtService;

/**
 * The user-profile checker of the login and logout screens: fetches the user's profile (GET api/mobile/userprofile)
 * and, through LocationUpdateHandler type 9, greets the user by name and keeps the settings and language it holds.
 */
public final class UserProfileChecker {
    public final PreferenceStore preferenceStore;
    private final ApiService apiService;
    private final JwtService jwtService;

    public UserProfileChecker(PreferenceStore preferenceStore, ApiService apiService, JwtService jwtService) {
        this.preferenceStore = preferenceStore;
        this.apiService = apiService;
        this.jwtService = jwtService;
    }

    public final void checkUserProfile(BaseActivity activity) {
        Consumer<Throwable> onError = Logger2::error;
        this.apiService.getUserProfileCall(this.jwtService.createToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new LocationUpdateHandler(activity, this))
                .subscribe(Functions.emptyConsumer(), onError);
    }

    // Keeps the profile's language: the screens compare it on start and the next screen opens in it.
    public final void saveLanguage(BaseActivity activity, String isoCode) {
        this.preferenceStore.prefs.edit().putString("language_code", isoCode).apply();
    }
}
