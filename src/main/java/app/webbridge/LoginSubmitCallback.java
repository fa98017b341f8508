/*
 * Shared, stateless script-result callback that ignores the returned value and only logs that the
 * login form was submitted.
 */
package app.webbridge;

import android.webkit.ValueCallback;

import logging.Logger2;

public final class LoginSubmitCallback implements ValueCallback {
    public static final LoginSubmitCallback INSTANCE = new LoginSubmitCallback();

    @Override
    public final void onReceiveValue(Object obj) {
        Logger2.info("submitted login");
    }
}
