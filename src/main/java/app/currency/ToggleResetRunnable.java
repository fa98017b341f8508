/*
 * Sets the drawer menu's biometric switch. Mode 1 checks it, and any other mode closes the
 * secondary drawer and unchecks it; since it touches views, it must run on the main thread.
 */
package app.currency;

import binding.DrawerBinding;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;

public final class ToggleResetRunnable implements Runnable {

    public final CurrencyExchangeActivity activity;

    public ToggleResetRunnable(final CurrencyExchangeActivity activity, final int mode) {
        this.mode = mode;
        switch (mode){
        case 0: {
            this.activity = activity;
            break;
        }
        case 1: {
            this.activity = activity;
            break;
        }
        default: {
            this.activity = activity;
            break;
        }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
        default: {
            final DrawerBinding binding = activity.getBinding();
            binding.secondaryDrawer.closeDrawers();
            // Unchecking fires the switch's listener, which only acts when the state differs from
            // the stored setting.
            binding.menuBinding.biometricSwitch.setChecked(false);
            break;
        }
        case 1: {
            final DrawerBinding binding = activity.getBinding();
            binding.menuBinding.biometricSwitch.setChecked(true); break;
        }
    }
    }

    /**
     * 1 checks the switch; every other value closes the drawer and unchecks it.
     */
    public final int mode;
}
