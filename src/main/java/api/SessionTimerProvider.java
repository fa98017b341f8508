/*
 * Hands out a new SessionTimer on every get(); Holder.instance is one shared provider.
 */
package api;

import javax.inject.Provider;

public final class SessionTimerProvider implements Provider {

    public static final class Holder {
        public static final SessionTimerProvider instance = new SessionTimerProvider();
    }

    @Override
    public Object get() {
        return new SessionTimer();
    }
}
