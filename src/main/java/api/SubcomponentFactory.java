package api;

import no.zalnevik.onlinebank.activated.LoginActivity2;
import no.zalnevik.onlinebank.webview.OnlineBankActivity;

/** The component of one activity (the RequestWrapper it was made for). */
public interface SubcomponentFactory {
    void inject(LoginActivity2 activity);

    void injectOnlineBankActivity(OnlineBankActivity activity);
}
