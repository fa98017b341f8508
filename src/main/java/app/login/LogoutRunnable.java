/*
 * Runnable run for a LogoutActivity, with its work set by kind. Kind 0 finishes the activity and
 * kind 2 checks the biometric switch. Kind 1 and any other value close the drawers and uncheck the
 * switch. The activity's binding is read again for each step and throws if it was never set.
 */
package app.login;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.jvm.internal.Intrinsics;

import binding.MarketingBinding;
import binding.MenuBinding;

import no.zalnevik.onlinebank.activated.LogoutActivity;

public final class LogoutRunnable implements Runnable {
    public LogoutRunnable(LogoutActivity activity, int kind) {
        this.kind = kind;
        // Every branch stores the same activity; kind only decides what run does.
        if (kind != 1) {
            if (kind != 2) {
                this.activity = activity;
                return;
            }
            this.activity = activity;
            return;
        }
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MarketingBinding binding = this.activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((DrawerLayout) binding.thirdCard).closeDrawers();
                MarketingBinding currentBinding = this.activity.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((MenuBinding) currentBinding.secondCard).biometricSwitch.setChecked(false);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MarketingBinding binding = this.activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((MenuBinding) binding.secondCard).biometricSwitch.setChecked(true);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MarketingBinding binding = this.activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((DrawerLayout) binding.thirdCard).closeDrawers();
                MarketingBinding currentBinding = this.activity.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((MenuBinding) currentBinding.secondCard).biometricSwitch.setChecked(false);
                break;
            }
        }
    }
    /**
     * Values above 2, and negative values, take the default branch.
     */
    public final int kind;
    public final LogoutActivity activity;
}
