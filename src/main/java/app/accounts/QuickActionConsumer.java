/*
 * Handles the two outcomes of turning on fingerprint login from the quick-action host screen, as
 * an RxJava consumer whose kind picks the branch. Kind 0 takes the entered PIN string, replaces
 * the biometric key and starts a biometric prompt that requires confirmation and is backed by an
 * encrypt cipher. BiometricAuthCallback receives the prompt's result together with the PIN. Any
 * other kind takes a Throwable, logs it, turns the biometric switch back off and shows a short
 * snackbar.
 */
package app.accounts;

import android.text.TextUtils;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import binding.MenuBinding;

import io.reactivex.functions.Consumer;

import logging.Logger2;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Executor;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity;

/**
 * One class serves both subscription slots. Kind is final and set at construction, so each
 * instance only ever runs one branch, and value must match it: a String for kind 0 and a Throwable
 * for any other kind.
 */
public final class QuickActionConsumer implements Consumer<Object> {
    public final int kind;
    public final QuickActionHostActivity activity;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: { // pin entered -> ask the user to enable fingerprint
                // A value that is not a String throws ClassCastException here, before any key is
                // deleted.
                String pin = (String) value;

                // The old biometric key goes before the new one is made for the prompt's
                // crypto object.
                activity.getBiometricKeyHandler().deleteBiometricKey();

                // The prompt's callbacks run on the main thread's executor.
                Executor executor = ContextCompat.getMainExecutor(activity);
                // The PIN goes into BiometricAuthCallback, which receives the prompt's result.
                // Building the prompt shows nothing until authenticate is called below.
                final BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, new BiometricAuthCallback(activity, pin));

                final String title = activity.getString(R.string.enable_fingerprint);
                final String description = activity.getString(R.string.use_fingerprint);
                final String negativeText = activity.getString(R.string.dont_use);

                BiometricPrompt.PromptInfo promptInfo;
                BiometricPrompt.CryptoObject crypto;

                // These checks throw IllegalArgumentException before any prompt is shown: for an
                // empty title or empty negative text.
                if (TextUtils.isEmpty(title)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if (TextUtils.isEmpty(negativeText)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }

                promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(title).setDescription(description)
                        .setNegativeButtonText(negativeText).setConfirmationRequired(true).build();
                // The cipher is only created after both text checks pass. If a string is empty,
                // the old key is already deleted but no new cipher is made.
                crypto = new BiometricPrompt.CryptoObject(activity.getBiometricKeyHandler().createEncryptCipher());
                biometricPrompt.authenticate(promptInfo, crypto);
                return;
            }
            default: { // enabling fingerprint failed
                Throwable throwable = (Throwable) value;

                Logger2.error(throwable);
                MenuBinding menuBinding = activity.binding.menu;
                // The switch is unchecked so the menu shows fingerprint login as still off after
                // the failure.
                menuBinding.biometricSwitch.setChecked(false);

                // The snackbar is anchored to the activity's root content view.
                Snackbar.make(activity.findViewById(android.R.id.content), R.string.biometrics_on_fail, Snackbar.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * The parameter order is activity then kind, the reverse of the field order.
     */
    public QuickActionConsumer(QuickActionHostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
