/*
 * Packs many small callbacks into one class. Each constructor stores two arguments and a type
 * code, and the interface method the caller invokes casts those arguments back and does one job.
 * The jobs are: binding and running a prepared SQL statement, signing an authentication challenge,
 * applying a fetched user profile to preferences and the screen, answering a web bridge, starting
 * location updates or an in-app review, loading an upload batch, fanning out events, and
 * completing a task. Only apply and accept look at the type code. Every other method assumes the
 * fields hold the objects its own constructor stored, and a wrong pairing fails with a
 * ClassCastException.
 */
package app.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import no.zalnevik.onlinebank.activated.UserProfileChecker;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.location.LocationRequest;

import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Locale;

import api.PreferenceStore;
import device.DeviceInfoHandler;
import app.webbridge.JsBridge;
import base.BaseActivity;
import events.Event;
import events.EventSource;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsResponse;
import logging.Logger2;
import no.zalnevik.onlinebank.activated.BridgeActivity;
import no.zalnevik.onlinebank.activated.LogoutActivity;
import no.zalnevik.onlinebank.crypto.AuthSigner;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;
import no.zalnevik.onlinebank.model.AuthSigningRequest;
import no.zalnevik.onlinebank.model.AuthSigningResponse;
import no.zalnevik.onlinebank.model.LanguageCode;
import no.zalnevik.onlinebank.model.UserProfile;
import no.zalnevik.onlinebank.model.UserSettings;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import crashreports.ReportWithSession;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import scheduling.Uploader;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.android.gms.tasks.OnSuccessListener;
import app.tasks.TaskCompletionSource;

public final class LocationUpdateHandler implements com.google.android.gms.tasks.OnCompleteListener, androidx.arch.core.util.Function, SynchronizationGuard.CriticalSection, EventSource.Subscriber, TransportScheduleCallback, Consumer, io.reactivex.functions.Function, OnSuccessListener {
    /**
     * Holds the first constructor argument as a plain Object; its real class depends on which
     * constructor ran, and each method casts it back before use.
     */
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Set once by the constructor; apply and accept switch on it, while onSuccess, onComplete,
     * execute, onEvent and onSchedule ignore it.
     */
    public final int type;

    /**
     * Codes 1 and 7 have their own branches, and every other code, such as 9, takes the profile
     * branch. Any Throwable, checked or not, leaves through rethrow unchanged, so errors from
     * decrypting or signing reach the caller as they were.
     */
    @Override
    public Object apply(Object obj) {
        try {
            switch (this.type) {
                case 1: {
                    AutoClosingHelper.PendingStatement pending = (AutoClosingHelper.PendingStatement) this.firstArg;
                    androidx.arch.core.util.Function function = (androidx.arch.core.util.Function) this.secondArg;
                    // Compiles the stored SQL against the database passed in and binds the stored
                    // arguments in order; the finished statement goes to the stored function,
                    // whose result becomes this method's result.
                    SupportSQLiteStatement statement = ((SupportSQLiteDatabase) obj).compileStatement(pending.sql);
                    int i = 0;
                    // With bindArgs [5L, null, "a"], parameters 1, 2 and 3 get bindLong(5),
                    // bindNull and bindString("a"); a value of any other class, such as an
                    // Integer, is left unbound.
                    while (i < pending.bindArgs.size()) {
                        Object bindTo = pending.bindArgs.get(i);
                        // bind indexes are 1-based
                        i++;
                        if (bindTo == null) {
                            statement.bindNull(i);
                        } else if (bindTo instanceof Long) {
                            statement.bindLong(i, ((Long) bindTo).longValue());
                        } else if (bindTo instanceof Double) {
                            statement.bindDouble(i, ((Double) bindTo).doubleValue());
                        } else if (bindTo instanceof String) {
                            statement.bindString(i, (String) bindTo);
                        } else if (bindTo instanceof byte[]) {
                            statement.bindBlob(i, (byte[]) bindTo);
                        }
                    }
                    return function.apply(statement);
                }
                case 7: {
                    AuthSigner authSigner = (AuthSigner) this.firstArg;
                    AuthSigningRequest authSigningRequest = (AuthSigningRequest) this.secondArg;
                    String it = (String) obj;
                    // The incoming string is decrypted by the password key handler under the
                    // "password_key" label, and the plaintext is parsed as the private key that
                    // signs the request's string-to-sign.
                    String passwordKey = authSigner.passwordKeyHandler.decryptWithPassword(it, "password_key");
                    PrivateKey privateKey = authSigner.ephemeralKeyHandler.parsePrivateKey(passwordKey);
                    String signature = authSigner.ephemeralKeyHandler.sign(privateKey, authSigningRequest.getStringToSign());
                    String userId = authSigner.userContextEnvironment.getIdentifier();
                    String authMethod = authSigner.userContextEnvironment.getSamState().getBackendName();
                    String stringToSign = authSigningRequest.getStringToSign();
                    // A null string-to-sign throws a NullPointerException here instead of
                    // producing a response.
                    Intrinsics.checkNotNull(stringToSign);
                    AuthSigningResponse authSigningResponse = new AuthSigningResponse(signature, userId, authMethod, DeviceInfoHandler.deviceName(), stringToSign);
                    return authSigningResponse;
                }
                default: {
                    BaseActivity activity = (BaseActivity) this.firstArg;
                    UserProfileChecker profileChecker = (UserProfileChecker) this.secondArg;
                    retrofit2.Response userProfileResponse = (retrofit2.Response) obj;
                    Object body;
                    // If the response is unsuccessful or has an empty body, nothing is updated and
                    // the same response is passed on.
                    if (userProfileResponse.isSuccessful() && (body = userProfileResponse.body()) != null) {
                        UserProfile userProfile = (UserProfile) body;
                        // Looked up before the preference writes; if the current layout lacks this
                        // view, the greeting is skipped later.
                        TextView welcomeText = (TextView) activity.findViewById(no.kamikazemedia.android.ssf.R.id.welcome_text);
                        String alias = userProfile.getAlias();
                        // The alias becomes the stored name unless it is null or empty, in which
                        // case the first name is stored instead.
                        if (!(alias == null || alias.length() == 0)) {
                            profileChecker.preferenceStore.setName(userProfile.getAlias());
                        } else {
                            profileChecker.preferenceStore.setName(userProfile.getFirstName());
                        }
                        // Each setting falls back to a default when absent: launch screen LOGIN,
                        // theme LIGHT, both flags false. Every write uses apply, so it reaches
                        // disk asynchronously.
                        if (userProfile.getUserSettings() != null) {
                            PreferenceStore store = profileChecker.preferenceStore;
                            UserSettings userSettings = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings);
                            String launchScreen = userSettings.getLaunchScreen();
                            if (launchScreen == null) {
                                launchScreen = "LOGIN";
                            }
                            store.prefs.edit().putString("launchScreen", launchScreen).apply();
                            PreferenceStore store2 = profileChecker.preferenceStore;
                            UserSettings userSettings2 = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings2);
                            String theme = userSettings2.getTheme();
                            if (theme == null) {
                                theme = "LIGHT";
                            }
                            store2.prefs.edit().putString("theme", theme).apply();
                            PreferenceStore store3 = profileChecker.preferenceStore;
                            UserSettings userSettings3 = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings3);
                            Boolean alphaFlag = userSettings3.getAlphaFlag();
                            if (alphaFlag == null) {
                                alphaFlag = false;
                            }
                            SharedPreferences.Editor editor = store3.prefs.edit();
                            editor.putBoolean("alpha_flag", alphaFlag.booleanValue());
                            editor.apply();
                            PreferenceStore store4 = profileChecker.preferenceStore;
                            UserSettings userSettings4 = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings4);
                            Boolean betaFlag = userSettings4.getBetaFlag();
                            if (betaFlag == null) {
                                betaFlag = false;
                            }
                            SharedPreferences.Editor editor2 = store4.prefs.edit();
                            editor2.putBoolean("beta_flag", betaFlag.booleanValue());
                            editor2.apply();
                        }
                        // Runs after the name is stored, so the greeting joins the welcome string
                        // and the name just chosen with a comma, for example the alias when one
                        // was set.
                        if (welcomeText != null) {
                            String format = String.format("%s, %s", Arrays.copyOf(new Object[]{activity.getString(no.kamikazemedia.android.ssf.R.string.welcome_activation), profileChecker.preferenceStore.getName()}, 2));
                            welcomeText.setText(format);
                        }
                        // With no language in the profile, one is picked from the device locale.
                        // It is written into the profile together with the stored name as alias,
                        // and its ISO code is saved before the response is passed on.
                        if (userProfile.getLanguage() == null) {
                            LanguageCode languageCode = LanguageCode.nn_NO;
                            String lang = Locale.getDefault().getLanguage();
                            // A null locale, one starting with "no" or "NO", or one equal to nb or
                            // nn in any case keeps nn_NO. For example, "nb" keeps nn_NO, while
                            // "en" or "de" switches to en.
                            if (!(lang == null || StringsKt.startsWith(lang, "no", false) || StringsKt.startsWith(lang, "NO", false) || StringsKt.equals(lang, "nb", true) || StringsKt.equals(lang, "nn", true))) {
                                languageCode = LanguageCode.en;
                            }
                            // These setters change the profile held inside the returned response,
                            // so later stages see the chosen language and alias.
                            userProfile.setLanguage(languageCode);
                            userProfile.setAlias(profileChecker.preferenceStore.getName());
                            PreferenceStore store5 = profileChecker.preferenceStore;
                            String isoCode = languageCode.getIsoCode();
                            store5.prefs.edit().putString("language_code", isoCode).apply();
                            return new SingleJust<>(userProfileResponse);
                        }
                        LanguageCode profileLanguage = userProfile.getLanguage();
                        String profileIsoCode = profileLanguage == null ? null : profileLanguage.getIsoCode();
                        String savedIsoCode = profileChecker.preferenceStore.getLanguageCode();
                        // By this point a language code must already be saved; a null one throws a
                        // NullPointerException.
                        Intrinsics.checkNotNull(savedIsoCode);
                        // The comparison ignores case, so "EN" against "en" saves nothing; only a
                        // real difference hands the profile's code to saveLanguage.
                        if (!StringsKt.equals(profileIsoCode, savedIsoCode, true)) {
                            LanguageCode newLanguage = userProfile.getLanguage();
                            Intrinsics.checkNotNull(newLanguage);
                            profileChecker.saveLanguage(activity, newLanguage.getIsoCode());
                            return new SingleJust<>(userProfileResponse);
                        }
                    }
                    return new SingleJust<>(userProfileResponse);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Code 5 answers a signing request through the bridge activity; any other code, such as 10,
     * handles a failed bridge call.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 5: {
                BridgeActivity activity = (BridgeActivity) this.firstArg;
                com.squareup.moshi.JsonAdapter adapter = (com.squareup.moshi.JsonAdapter) this.secondArg;
                AuthSigningResponse authSigningResponse = (AuthSigningResponse) obj;
                // An empty signature closes the activity without sending anything back to the
                // bridge.
                if (authSigningResponse.getSignatureBase64().length() == 0) {
                    activity.finish();
                    return;
                }
                String json = adapter.toJson(authSigningResponse);
                activity.sendBridgeResponse(json);
                return;
            }
            default: {
                // Logs the error, then rejects the promise with that id and an empty JSON object
                // as payload.
                JsBridge bridge = (JsBridge) this.secondArg;
                String promiseId = (String) this.firstArg;
                Throwable error = (Throwable) obj;
                Logger2.error(error);
                bridge.rejectPromise("{}", promiseId);
                return;
            }
        }
    }

    /**
     * Runs once the location settings check succeeds. The activity's client and callback must
     * already be set, or checkNotNull throws. Updates are delivered on the looper of the thread
     * making this call.
     */
    @Override
    public final void onSuccess(Object obj) {
        CurrencyExchangeActivity activity = (CurrencyExchangeActivity) this.firstArg;
        LocationRequest locationRequest = (LocationRequest) this.secondArg;
        LocationSettingsResponse response = (LocationSettingsResponse) obj;
        Logger2.info("All location settings are satisfied.");

        FusedLocationProviderClient client = activity.locationClient;
        Intrinsics.checkNotNull(client);
        LocationCallback callback = activity.locationCallback;
        Intrinsics.checkNotNull(callback);
        client.requestLocationUpdates(locationRequest, callback, Looper.myLooper());
    }

    /**
     * Starts the in-app review flow with the review info from the finished request; a failed
     * request is only logged, and no review is shown.
     */
    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        com.google.android.play.core.review.ReviewManager manager = (com.google.android.play.core.review.ReviewManager) this.firstArg;
        LogoutActivity activity = (LogoutActivity) this.secondArg;
        if (task.isSuccessful()) {
            com.google.android.play.core.review.ReviewInfo result = (com.google.android.play.core.review.ReviewInfo) task.getResult();
            manager.launchReviewFlow(activity, result);
            return;
        }
        Logger2.error(task.getException());
    }

    /**
     * Runs as the synchronization guard's critical section, loading the event batch for the given
     * transport context from the uploader's event store.
     */
    @Override
    public final Object execute() {
        Uploader uploader = (Uploader) this.firstArg;
        TransportContext context = (TransportContext) this.secondArg;
        return uploader.eventStore.loadBatch(context);
    }

    /**
     * Passes each event to both subscribers, first then second; if the first throws, the second
     * never receives it.
     */
    @Override
    public final void onEvent(Event event) {
        EventSource.Subscriber first = (EventSource.Subscriber) this.firstArg;
        EventSource.Subscriber second = (EventSource.Subscriber) this.secondArg;
        first.onEvent(event);
        second.onEvent(event);
    }

    /**
     * An error fails the task with that exception; otherwise the task resolves with the report
     * stored at construction.
     */
    @Override
    public final void onSchedule(Exception error) {
        TaskCompletionSource completion = (TaskCompletionSource) this.firstArg;
        ReportWithSession report = (ReportWithSession) this.secondArg;
        if (error != null) {
            completion.setException(error);
            return;
        }
        completion.setResult(report);
    }

    public LocationUpdateHandler(Uploader uploader, TransportContext context) {
        this.type = 2;
        this.firstArg = uploader;
        this.secondArg = context;
    }

    /**
     * Code 9 matches no case in apply, so it reaches the profile branch through the default.
     */
    public LocationUpdateHandler(BaseActivity activity, UserProfileChecker profileChecker) {
        this.type = 9;
        this.firstArg = activity;
        this.secondArg = profileChecker;
    }

    public LocationUpdateHandler(EventSource.Subscriber first, EventSource.Subscriber second) {
        this.type = 3;
        this.firstArg = first;
        this.secondArg = second;
    }

    public LocationUpdateHandler(com.google.android.play.core.review.ReviewManager manager, LogoutActivity activity) {
        this.type = 6;
        this.firstArg = manager;
        this.secondArg = activity;
    }

    public LocationUpdateHandler(BridgeActivity activity, com.squareup.moshi.JsonAdapter adapter) {
        this.type = 5;
        this.firstArg = activity;
        this.secondArg = adapter;
    }

    public LocationUpdateHandler(AuthSigner authSigner, AuthSigningRequest authSigningRequest) {
        this.type = 7;
        this.firstArg = authSigner;
        this.secondArg = authSigningRequest;
    }

    public LocationUpdateHandler(CurrencyExchangeActivity activity, LocationRequest locationRequest) {
        this.type = 8;
        this.firstArg = activity;
        this.secondArg = locationRequest;
    }

    /**
     * The promise id goes into firstArg and the bridge into secondArg, the reverse of the
     * parameter order; accept reads them back the same way.
     */
    public LocationUpdateHandler(JsBridge bridge, String promiseId) {
        this.type = 10;
        this.secondArg = bridge;
        this.firstArg = promiseId;
    }

    public LocationUpdateHandler(TaskCompletionSource completion, ReportWithSession report) {
        this.type = 4;
        this.firstArg = completion;
        this.secondArg = report;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
