/*
 * Shared, stateless callback for script results that are not needed; it ignores the value.
 */
package app.webbridge;

import android.webkit.ValueCallback;

public final class NoopCallback implements ValueCallback<String> {
    public static final NoopCallback INSTANCE = new NoopCallback();

    @Override
    public final void onReceiveValue(String obj) {
    }
}
