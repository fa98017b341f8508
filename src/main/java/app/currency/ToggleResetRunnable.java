package app.currency;

import binding.DrawerBinding;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;

public final class ToggleResetRunnable implements Runnable {

    public final CurrencyExchangeActivity activity;

    public ToggleResetRunnable(final CurrencyExchangeActivity target, final int code) {
        mode = code;
        switch (code){
        case 0: {
            this.activity = target;
            break;
        }
        case 1: {
            this.activity = target;
            break;
        }
        default: {
            this.activity = target;
            break;
        }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
        default: {
            final CurrencyExchangeActivity target_2 = this.activity;
            final DrawerBinding binding_2 = target_2.getBinding();
            binding_2.secondaryDrawer.closeDrawers();
            final DrawerBinding binding_1 = target_2.getBinding();
            binding_1.menuBinding.biometricSwitch.setChecked(false);
            break;
        }
        case 1: {
            final CurrencyExchangeActivity target_1 = this.activity;
            final DrawerBinding binding = target_1.getBinding();
            binding.menuBinding.biometricSwitch.setChecked(true); break;
        }
    }
    }

    public final int mode;
}
