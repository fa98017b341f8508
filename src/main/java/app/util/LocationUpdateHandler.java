package app.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.j0_2;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.location.LocationRequest;

import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Locale;

import api.PreferenceStore;
import device.DeviceInfoHandler;
import app.webbridge.JsBridge;
import base.BiometricSettingsStore;
import eventregistry.Subscribers;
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
import json.JsonCodecs;
import reportsender.ReportSender;
import crashreports.ReportWithSession;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import scheduling.Uploader;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.android.gms.tasks.OnSuccessListener;
import app.tasks.TaskCompletionSource;

public final class LocationUpdateHandler implements com.google.android.gms.tasks.OnCompleteListener, androidx.arch.core.util.Function, SynchronizationGuard.CriticalSection, EventSource.Subscriber, TransportScheduleCallback, Consumer, io.reactivex.functions.Function, OnSuccessListener {
    public final Object firstArg;
    public final Object secondArg;
    public final int type;

    @Override
    public Object apply(Object obj) {
        try {
            int type = this.type;
            switch (type) {
                case 1: {
                    AutoClosingHelper.PendingStatement pending = (AutoClosingHelper.PendingStatement) this.firstArg;
                    androidx.arch.core.util.Function function = (androidx.arch.core.util.Function) this.secondArg;
                    SupportSQLiteStatement statement = ((SupportSQLiteDatabase) obj).compileStatement(pending.sql);
                    int i = 0;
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
                    String passwordKey = authSigner.passwordKeyHandler.decryptWithPassword(it, "password_key");
                    PrivateKey keyPair = authSigner.ephemeralKeyHandler.parsePrivateKey(passwordKey);
                    String signature = authSigner.ephemeralKeyHandler.sign(keyPair, authSigningRequest.getStringToSign());
                    String userId = authSigner.userContextEnvironment.getIdentifier();
                    String name_sessionid = authSigner.userContextEnvironment.getSamState().getBackendName();
                    String stringToSign = authSigningRequest.getStringToSign();
                    Intrinsics.checkNotNull(stringToSign);
                    AuthSigningResponse authSigningResponse = new AuthSigningResponse(signature, userId, name_sessionid, DeviceInfoHandler.deviceName(), stringToSign);
                    return authSigningResponse;
                }
                default: {
                    BiometricSettingsStore activity = (BiometricSettingsStore) this.firstArg;
                    j0_2 this$0 = (j0_2) this.secondArg;
                    retrofit2.Response userProfileResponse = (retrofit2.Response) obj;
                    Object body;
                    if (userProfileResponse.isSuccessful() && (body = userProfileResponse.body()) != null) {
                        UserProfile userProfile = (UserProfile) body;
                        TextView textView2 = (TextView) activity.findViewById(no.kamikazemedia.android.ssf.R.id.welcome_text);
                        String alias = userProfile.getAlias();
                        if (!(alias == null || alias.length() == 0)) {
                            ((PreferenceStore) this$0.i).setName(userProfile.getAlias());
                        } else {
                            ((PreferenceStore) this$0.i).setName(userProfile.getFirstName());
                        }
                        if (userProfile.getUserSettings() != null) {
                            PreferenceStore store = (PreferenceStore) this$0.i;
                            UserSettings userSettings = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings);
                            String launchScreen = userSettings.getLaunchScreen();
                            if (launchScreen == null) {
                                launchScreen = "LOGIN";
                            }
                            store.prefs.edit().putString("launchScreen", launchScreen).apply();
                            PreferenceStore store2 = (PreferenceStore) this$0.i;
                            UserSettings userSettings2 = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings2);
                            String theme_preference = userSettings2.getTheme();
                            if (theme_preference == null) {
                                theme_preference = "LIGHT";
                            }
                            store2.prefs.edit().putString("theme", theme_preference).apply();
                            PreferenceStore store3 = (PreferenceStore) this$0.i;
                            UserSettings userSettings3 = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings3);
                            Boolean alpha_flag = userSettings3.getAlphaFlag();
                            if (alpha_flag == null) {
                                alpha_flag = false;
                            }
                            SharedPreferences.Editor editor = store3.prefs.edit();
                            editor.putBoolean("alpha_flag", alpha_flag.booleanValue());
                            editor.apply();
                            PreferenceStore store4 = (PreferenceStore) this$0.i;
                            UserSettings userSettings4 = userProfile.getUserSettings();
                            Intrinsics.checkNotNull(userSettings4);
                            Boolean beta_flag = userSettings4.getBetaFlag();
                            if (beta_flag == null) {
                                beta_flag = false;
                            }
                            SharedPreferences.Editor editor2 = store4.prefs.edit();
                            editor2.putBoolean("beta_flag", beta_flag.booleanValue());
                            editor2.apply();
                        }
                        if (textView2 != null) {
                            String format = String.format("%s, %s", Arrays.copyOf(new Object[]{activity.getString(no.kamikazemedia.android.ssf.R.string.welcome_activation), ((PreferenceStore) this$0.i).getName()}, 2));
                            textView2.setText(format);
                        }
                        if (userProfile.getLanguage() == null) {
                            LanguageCode languageCode = LanguageCode.nn_NO;
                            String lang = Locale.getDefault().getLanguage();
                            if (!(lang == null || StringsKt.startsWith(lang, "no", false) || StringsKt.startsWith(lang, "NO", false) || StringsKt.equals(lang, "nb", true) || StringsKt.equals(lang, "nn", true))) {
                                languageCode = LanguageCode.en;
                            }
                            userProfile.setLanguage(languageCode);
                            userProfile.setAlias(((PreferenceStore) this$0.i).getName());
                            PreferenceStore store5 = (PreferenceStore) this$0.i;
                            String isoCode = languageCode.getIsoCode();
                            store5.prefs.edit().putString("language_code", isoCode).apply();
                            return new SingleJust<>(userProfileResponse);
                        }
                        LanguageCode language2 = userProfile.getLanguage();
                        String lang2 = language2 == null ? null : language2.getIsoCode();
                        String languageCode2 = ((PreferenceStore) this$0.i).getLanguageCode();
                        Intrinsics.checkNotNull(languageCode2);
                        if (!StringsKt.equals(lang2, languageCode2, true)) {
                            LanguageCode language3 = userProfile.getLanguage();
                            Intrinsics.checkNotNull(language3);
                            this$0.x(activity, language3.getIsoCode());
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

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        switch (type) {
            case 5: {
                BridgeActivity this$0 = (BridgeActivity) this.firstArg;
                com.squareup.moshi.JsonAdapter adapter = (com.squareup.moshi.JsonAdapter) this.secondArg;
                AuthSigningResponse authSigningResponse = (AuthSigningResponse) obj;
                int i2 = BridgeActivity.DEFAULT_CODE;
                if (authSigningResponse.getSignatureBase64().length() == 0) {
                    this$0.finish();
                    return;
                }
                String json = adapter.toJson(authSigningResponse);
                this$0.sendBridgeResponse(json);
                return;
            }
            default: {
                JsBridge bridge = (JsBridge) this.secondArg;
                String promiseId = (String) this.firstArg;
                Throwable it = (Throwable) obj;
                Logger2.error(it);
                bridge.rejectPromise("{}", promiseId);
                return;
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        CurrencyExchangeActivity this$0 = (CurrencyExchangeActivity) this.firstArg;
        LocationRequest locationRequest = (LocationRequest) this.secondArg;
        LocationSettingsResponse it = (LocationSettingsResponse) obj;
        int i = CurrencyExchangeActivity.INIT_MARKER;
        Logger2.info("All location settings are satisfied.");

        FusedLocationProviderClient client = this$0.locationClient;
        Intrinsics.checkNotNull(client);
        LocationCallback callback = this$0.locationCallback;
        Intrinsics.checkNotNull(callback);
        client.requestLocationUpdates(locationRequest, callback, Looper.myLooper());
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task it) {
        com.google.android.play.core.review.ReviewManager manager = (com.google.android.play.core.review.ReviewManager) this.firstArg;
        LogoutActivity this$0 = (LogoutActivity) this.secondArg;
        int i = LogoutActivity.DEFAULT_CODE;
        if (it.isSuccessful()) {
            com.google.android.play.core.review.ReviewInfo result = (com.google.android.play.core.review.ReviewInfo) it.getResult();
            manager.launchReviewFlow(this$0, result);
            return;
        }
        Logger2.error(it.getException());
    }

    @Override
    public final Object execute() {
        Uploader uploader = (Uploader) this.firstArg;
        TransportContext context = (TransportContext) this.secondArg;
        return uploader.eventStore.loadBatch(context);
    }

    @Override
    public final void onEvent(Event type) {
        EventSource.Subscriber first = (EventSource.Subscriber) this.firstArg;
        EventSource.Subscriber second = (EventSource.Subscriber) this.secondArg;
        EventSource.Subscriber<Object> defaultSubscriber = Subscribers.DEFAULT_SUBSCRIBER;
        first.onEvent(type);
        second.onEvent(type);
    }

    @Override
    public final void onSchedule(Exception result) {
        TaskCompletionSource completion = (TaskCompletionSource) this.firstArg;
        ReportWithSession this$0 = (ReportWithSession) this.secondArg;
        JsonCodecs transform = ReportSender.TRANSFORM;
        if (result != null) {
            completion.setException(result);
            return;
        }
        completion.setResult(this$0);
    }

    public LocationUpdateHandler(Uploader this_updateWithChangeEvent, TransportContext it) {
        this.type = 2;
        this.firstArg = this_updateWithChangeEvent;
        this.secondArg = it;
    }

    public LocationUpdateHandler(BiometricSettingsStore $activity, j0_2 this$0) {
        this.type = 9;
        this.firstArg = $activity;
        this.secondArg = this$0;
    }

    public LocationUpdateHandler(EventSource.Subscriber type, EventSource.Subscriber $dstr$eventTypes) {
        this.type = 3;
        this.firstArg = type;
        this.secondArg = $dstr$eventTypes;
    }

    public LocationUpdateHandler(com.google.android.play.core.review.ReviewManager $manager, LogoutActivity this$0) {
        this.type = 6;
        this.firstArg = $manager;
        this.secondArg = this$0;
    }

    public LocationUpdateHandler(BridgeActivity this$0, com.squareup.moshi.JsonAdapter adapter) {
        this.type = 5;
        this.firstArg = this$0;
        this.secondArg = adapter;
    }

    public LocationUpdateHandler(AuthSigner this$0, AuthSigningRequest $authSigningRequest) {
        this.type = 7;
        this.firstArg = this$0;
        this.secondArg = $authSigningRequest;
    }

    public LocationUpdateHandler(CurrencyExchangeActivity this$0, LocationRequest $locationRequest) {
        this.type = 8;
        this.firstArg = this$0;
        this.secondArg = $locationRequest;
    }

    public LocationUpdateHandler(JsBridge this$0, String $promiseId) {
        this.type = 10;
        this.secondArg = this$0;
        this.firstArg = $promiseId;
    }

    public LocationUpdateHandler(TaskCompletionSource $result, ReportWithSession it) {
        this.type = 4;
        this.firstArg = $result;
        this.secondArg = it;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
