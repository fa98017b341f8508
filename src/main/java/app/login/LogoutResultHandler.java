/*
 * Handles both outcomes of the PIN dialog on the logged-out screen. For a PIN it deletes the old
 * biometric key, then opens a BiometricPrompt whose crypto object carries a newly created encrypt
 * cipher; on success the PIN is encrypted with the authenticated cipher, stored under bio_password
 * and the biometric setting turned on. Error, success and failed attempts each post a
 * LogoutRunnable with their own kind (1, 2, 3) to the UI thread. A setup failure or a dialog error
 * turns the biometric switch off.
 */
package app.login;

import android.view.View;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import binding.MarketingBinding;
import binding.MenuBinding;
import io.reactivex.functions.Consumer;
import logging.Logger2;
import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.activated.LogoutActivity;

/**
 * The logged-out screen's answer to the PIN dialog that turns biometric login on: kind 0 gets the PIN and asks for
 * the biometric that will guard it (as the login screen does), kind 1 gets the dialog's error.
 */
public final class LogoutResultHandler implements Consumer<Object> {
    public LogoutResultHandler(LogoutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        if (this.kind == 0) {
            // Kind 0 expects the PIN string; another type throws ClassCastException here, outside
            // the try.
            String pin = (String) result;
            try {
                // Runs before createEncryptCipher below; if any setup step throws, the catch turns
                // the switch off.
                this.activity.getBiometricKeyHandler().deleteBiometricKey();
                BiometricPrompt prompt = new BiometricPrompt(this.activity, ContextCompat.getMainExecutor(this.activity), new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        Logger2.debug(errorCode + ", " + errString);
                        activity.runOnUiThread(new LogoutRunnable(activity, 1));
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
                        // Uses the cipher unlocked by this authentication, from the CryptoObject
                        // passed to authenticate below.
                        activity.getBiometricKeyHandler().encryptAndStore(pin, "bio_password", authResult.getCryptoObject().getCipher());
                        activity.getUserSettings().setBiometricEnabled(true);
                        activity.runOnUiThread(new LogoutRunnable(activity, 2));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        Logger2.debug("onAuthenticationFailed");
                        // One rejected attempt; unlike onAuthenticationError, the prompt stays
                        // open and the user may try again.
                        activity.runOnUiThread(new LogoutRunnable(activity, 3));
                    }
                });
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(this.activity.getString(R.string.enable_fingerprint))
                        .setDescription(this.activity.getString(R.string.use_fingerprint))
                        .setNegativeButtonText(this.activity.getString(R.string.dont_use))
                        .build();
                prompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(this.activity.getBiometricKeyHandler().createEncryptCipher()));
            } catch (Exception e) {
                Logger2.error(e);
                ((MenuBinding) this.activity.binding.secondCard).biometricSwitch.setChecked(false);
            }
            return;
        }
        // Every kind other than 0 takes this path and expects a Throwable, then also shows the
        // failure snackbar.
        Logger2.error((Throwable) result);
        MarketingBinding binding = this.activity.binding;
        ((MenuBinding) binding.secondCard).biometricSwitch.setChecked(false);
        Snackbar.make(this.activity.findViewById(android.R.id.content), R.string.biometrics_on_fail, Snackbar.LENGTH_SHORT).show();
    }

    public final int kind;
    public final LogoutActivity activity;
}
