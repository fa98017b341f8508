/*
 * Holds the callbacks of the currency exchange screen. As an RxJava Consumer the mode picks the
 * handling: modes 1 and 2 install received rates and rebuild the dropdowns, with 2 also showing a
 * snackbar; mode 4 takes a confirmed PIN and opens a biometric prompt bound to an encryption
 * cipher; any other mode treats the value as an error and unchecks the biometric switch. As a
 * location success listener it uses a non-null location or else checks the location settings,
 * registering a mode 3 instance as the failure listener. Its onFailure can then launch the system
 * dialog that resolves the settings.
 */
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

    /**
     * Screen whose rates, binding, key handler and dropdowns the callbacks update; it is also the
     * Context for prompts, snackbars and location settings requests.
     */
    public final CurrencyExchangeActivity activity;

    /**
     * Mode only affects accept; onSuccess and onFailure behave the same for every mode.
     */
    public CurrencyExchangeCallbacks(final CurrencyExchangeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(final Object value) {// Consumer
        final CurrencyRates rates;

        // Each case casts the value to the type its mode expects, so a value of the wrong type
        // throws ClassCastException.
        switch (mode) {
        case 1: {// Loaded rates
            rates = (CurrencyRates) value;

            activity.setCurrencyRates(rates);
            activity.populateDropdowns();
            break;
        }
        case 2: {// Refreshed rates
            final CurrencyRates newRates = (CurrencyRates) value;

            activity.setCurrencyRates(newRates);
            activity.populateDropdowns();
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.rates_updated, Snackbar.LENGTH_SHORT).show();
            break;
        }
        case 4: {// Confirmed pin: ask for biometrics
            final String pin = (String) value;

            // Removes any stored biometric key before createEncryptCipher is called below; these
            // two calls must keep this order.
            activity.getBiometricKeyHandler().deleteBiometricKey();

            final Executor mainExecutor = ContextCompat.getMainExecutor(activity);
            // BiometricAuthCallback receives the PIN and handles the prompt's outcome, with its
            // callbacks run on the main executor.
            final BiometricPrompt prompt = new BiometricPrompt(activity, mainExecutor,
                    new BiometricAuthCallback(activity, pin));
            final String title = activity.getString(R.string.enable_fingerprint);
            final String description = activity.getString(R.string.use_fingerprint);
            final String negativeText = activity.getString(R.string.dont_use);
                BiometricPrompt.PromptInfo promptInfo;

                // The negative button text is required here, because androidx's build() throws
                // when device-credential fallback is not allowed and no negative text is given.
                promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title)
                        .setDescription(description)
                        .setNegativeButtonText(negativeText)
                        .build();

                // Wrapping the cipher in a CryptoObject ties the prompt to that cipher, which
                // becomes usable only after a successful biometric match.
                final BiometricPrompt.CryptoObject crypto = new BiometricPrompt.CryptoObject(
                        activity.getBiometricKeyHandler().createEncryptCipher());
                prompt.authenticate(promptInfo, crypto);

            break;
        }
        // Covers mode 5 from BiometricToggleListener and every other mode not listed above,
        // including 3.
        default: {
            final Throwable ex = (Throwable) value;

            Logger2.error(ex);

            final int error = R.string.biometrics_on_fail;

            DrawerBinding binding;
            binding = activity.getBinding();
            // Unchecking fires the switch's change listener again; BiometricToggleListener only
            // acts when the new state differs from the stored setting.
            binding.menuBinding.biometricSwitch.setChecked(false);

            Snackbar.make(activity.findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT).show();
            break;
        }
        }
    }

    @Override
    public void onSuccess(final Object result) {// OnSuccessListener
        // Device location
        final Location location = (Location) result;

        // A null Location does not set the currency; it leads to the location settings check
        // below.
        if (location != null) {
            activity.setCurrencyFromLocation(location);

        } else {
            // No location known: check the location settings before requesting updates
            final LocationRequest locationRequest = new LocationRequest();
            // Updates are requested every 10 000 ms, never faster than every 5 000 ms, at high
            // accuracy.
            final long TEN_SECONDS = 10000;
            locationRequest.setInterval(TEN_SECONDS);
            final long FIVE_SECONDS = 5000;
            locationRequest.setFastestInterval(FIVE_SECONDS);

            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            final ArrayList<LocationRequest> locationRequests = new ArrayList<>();
            locationRequests.add(locationRequest);

            // With alwaysShow false the settings dialog is not forced, and with needBle false
            // Bluetooth scanning is not required.
            final boolean alwaysShow = false;
            final boolean needBle = false;
            final LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addAllLocationRequests(locationRequests)
                    .setAlwaysShow(alwaysShow)
                    .setNeedBle(needBle)
                    .build();

            final SettingsClient client = LocationServices.getSettingsClient(activity);
            final Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);
            // When the settings are satisfied, LocationUpdateHandler receives this same
            // locationRequest.
            final LocationUpdateHandler successCallback = new LocationUpdateHandler(activity, locationRequest);
            task.addOnSuccessListener(activity, successCallback);

            // Listeners registered with the activity are removed by the Task API when the activity
            // stops.
            final CurrencyExchangeCallbacks failureCallback = new CurrencyExchangeCallbacks(activity, 3);
            task.addOnFailureListener(activity, failureCallback);

        }

    }

    @Override
    public void onFailure(final Exception ex) {
        // Location settings check failed
        final int statusCode = ((ApiException) ex).getStatusCode();

        // Only RESOLUTION_REQUIRED can be resolved in the app. SETTINGS_CHANGE_UNAVAILABLE shows a
        // long toast, and any other status code is ignored without a message.
        if (statusCode != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                final String message = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                Logger2.error(message);

                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } else {
            final String message = "Location settings are not satisfied. Attempting to upgrade location settings ";
            Logger2.warning(message);
            try {
                final ResolvableApiException resolvable = (ResolvableApiException) ex;

                // The user's choice in the system dialog comes back to the activity under the
                // LOCATION_SETTING_REQUEST code.
                resolvable.startResolutionForResult(activity, CurrencyExchangeActivity.LOCATION_SETTING_REQUEST);

            } catch (final IntentSender.SendIntentException sendEx) {
                final String errorMessage = "PendingIntent unable to execute request.";
                Logger2.warning(errorMessage);
            }
        }
    }

    /**
     * Accept handles 1 as loaded rates, 2 as refreshed rates and 4 as a confirmed PIN, and
     * anything else as an error; 3 marks the instance used as the location settings failure
     * listener.
     */
    public final int mode;
}
