package app.login;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import binding.NavDrawerBinding;

import no.kamikazemedia.android.ssf.R;
import no.zalnevik.onlinebank.activated.LoginActivity2;

public final class LoginResultHandler implements n9.b_2 {
    public LoginResultHandler(LoginActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void b(Object result) {
        switch (this.kind) {
            case 0: {
                int code = LoginActivity2.NO_ERROR;
                x.d_2.i(this.activity, "this$0");
                x.d_2.h(result, "pin");
                this.activity.enableFingerprint((String) result, false);
                break;
            }
            default: {
                int code = LoginActivity2.NO_ERROR;
                x.d_2.i(this.activity, "this$0");
                qc.a_2.d((Throwable) result);
                NavDrawerBinding binding = this.activity.binding;
                if (binding == null) {
                    x.d_2.p("binding");
                    throw null;
                }
                binding.menuBinding.biometricSwitch.setChecked(false);
                Snackbar.make(this.activity.findViewById(android.R.id.content), R.string.biometrics_on_fail, -1).show();
                NavDrawerBinding currentBinding = this.activity.binding;
                if (currentBinding == null) {
                    x.d_2.p("binding");
                    throw null;
                }
                currentBinding.icon.setVisibility(View.GONE);
                break;
            }
        }
    }
    public final int kind;
    public final LoginActivity2 activity;
}
