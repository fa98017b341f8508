package app.currency;

import android.content.IntentSender;
import android.location.Location;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import app.accounts.BiometricAuthCallback;

import binding.DrawerBinding;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import app.util.LocationUpdateHandler;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import logging.Logger2;
import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;

// Callbacks in currency exchange
public final class CurrencyExchangeCallbacks implements Consumer, OnSuccessListener, OnFailureListener {

    public final CurrencyExchangeActivity activity;

    public CurrencyExchangeCallbacks(final CurrencyExchangeActivity activity, final int code) {
        mode = code;
        this.activity = activity;
    }

    @Override
    public void accept(final Object location) {// Consumer
        final CurrencyRates set;

        switch (mode) {
        case 1: {// Loaded rates
            final CurrencyExchangeActivity target_1 = activity;
            set = (CurrencyRates) location;

            target_1.setCurrencyRates(set);
            target_1.populateDropdowns();
            break;
        }
        case 2: {// Refreshed rates
            final CurrencyExchangeActivity target_2 = activity;
            final CurrencyRates newRates = (CurrencyRates) location;

            target_2.setCurrencyRates(newRates);
            target_2.populateDropdowns();
            Snackbar.make(target_2.findViewById(android.R.id.content), R.string.rates_updated, Snackbar.LENGTH_SHORT).show();
            break;
        }
        case 4: {// Confirmed pin: ask for biometrics
            final CurrencyExchangeActivity target_0 = activity;
            final String pin = (String) location;

            target_0.getBiometricKeyHandler().deleteBiometricKey();

            final Executor mainExecutor = ContextCompat.getMainExecutor(target_0);
            final BiometricPrompt prompt = new BiometricPrompt(target_0, mainExecutor,
                    new BiometricAuthCallback(target_0, pin));
            final String allow = target_0.getString(R.string.enable_fingerprint);
            final String title = target_0.getString(R.string.use_fingerprint);
            final String deny = target_0.getString(R.string.dont_use);
                BiometricPrompt.PromptInfo reason;

                reason = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(allow)
                        .setDescription(title)
                        .setNegativeButtonText(deny)
                        .build();

                final BiometricPrompt.CryptoObject crypto = new BiometricPrompt.CryptoObject(
                        target_0.getBiometricKeyHandler().createEncryptCipher());
                prompt.authenticate(reason, crypto);

            break;
        }
        default: {
            final CurrencyExchangeActivity target = activity;
            final Throwable ex = (Throwable) location;

            Logger2.exception(ex);

            final int error = R.string.biometrics_on_fail;

            DrawerBinding binding;
            binding = target.getBinding();
            binding.menuBinding.biometricSwitch.setChecked(false);

            Snackbar.make(target.findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT).show();
            break;
        }
        }
    }

    @Override
    public void onSuccess(final Object location) {// OnSuccessListener
        // Device location
        final CurrencyExchangeActivity target = activity;
        final Location location_1 = (Location) location;

        if (location_1 != null) {
            target.setCurrencyFromLocation(location_1);

        } else {
            // No location known: check the location settings before requesting updates
            final LocationRequest mLocationRequest = new LocationRequest();
            final long TEN_SECONDS = 10000;
            mLocationRequest.setInterval(TEN_SECONDS);
            final long FIVE_SECONDS = 5000;
            mLocationRequest.setFastestInterval(FIVE_SECONDS);

            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            final ArrayList<LocationRequest> mLocationRequests = new ArrayList<>();
            mLocationRequests.add(mLocationRequest);

            final boolean alwaysShow = false;
            final boolean needBle = false;
            final LocationSettingsRequest mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addAllLocationRequests(mLocationRequests)
                    .setAlwaysShow(alwaysShow)
                    .setNeedBle(needBle)
                    .build();

            final SettingsClient client = LocationServices.getSettingsClient(target);
            final Task<LocationSettingsResponse> task = client.checkLocationSettings(mLocationSettingsRequest);
            final LocationUpdateHandler call = new LocationUpdateHandler(target, mLocationRequest);
            task.addOnSuccessListener(target, call);

            final CurrencyExchangeCallbacks failureCallback = new CurrencyExchangeCallbacks(target, 3);
            task.addOnFailureListener(target, failureCallback);

        }

    }

    @Override
    public void onFailure(final Exception ex) {
        // Location settings check failed
        final CurrencyExchangeActivity target = activity;

        final int codeRaw = ((ApiException) ex).getStatusCode();

        if (codeRaw != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            if (codeRaw == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                final String message = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                Logger2.error(message);

                Toast.makeText(target, message, Toast.LENGTH_LONG).show();
            }
        } else {
            final String message = "Location settings are not satisfied. Attempting to upgrade location settings ";
            Logger2.warning(message);
            try {
                final ResolvableApiException resolvable = (ResolvableApiException) ex;

                resolvable.startResolutionForResult(target, CurrencyExchangeActivity.LOCATION_SETTING_REQUEST);

            } catch (final IntentSender.SendIntentException sendEx) {
                final String errorMessage = "PendingIntent unable to execute request.";
                Logger2.warning(errorMessage);
            }
        }
    }

    public final int mode;
}
