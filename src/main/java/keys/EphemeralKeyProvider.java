/*
 * Supplies EphemeralKeyHandler instances for injection.
 */
package keys;

import javax.inject.Provider;

import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler;

/** The component's provider of the EphemeralKeyHandler. */
public final class EphemeralKeyProvider implements Provider<EphemeralKeyHandler> {
    public static final class Holder {
        /**
         * Java initializes Holder on first use, so the single provider is created lazily.
         */
        public static final EphemeralKeyProvider instance = new EphemeralKeyProvider();
    }

    @Override
    public EphemeralKeyHandler get() {
        // Each call returns a new handler; nothing is cached.
        return new EphemeralKeyHandler();
    }
}
