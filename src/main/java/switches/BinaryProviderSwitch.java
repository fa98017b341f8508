/*
 * Builds a new object on each get(), with the branch fixed by the id given at construction: 1
 * makes a CmsClient and 2 makes a PreferenceStore. Both branches cast the first and second
 * providers' values to that branch's parameter types. Any other id throws AssertionError.
 */
package switches;

import android.content.Context;

import javax.inject.Provider;

import api.CmsApi;
import api.ConfigurationHandler;
import api.PreferenceStore;
import db.CmsClient;
import no.zalnevik.onlinebank.crypto.TextCipher;

/** The component's provider of what takes two dependencies: 1, the CmsClient; 2, the PreferenceStore. */
public final class BinaryProviderSwitch implements Provider<Object> {
    private final Provider<?> first, second;
    private final int id;

    public BinaryProviderSwitch(Provider<?> first, Provider<?> second, int id) {
        this.first = first;
        this.second = second;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 1:
                return new CmsClient((CmsApi) first.get(), (ConfigurationHandler) second.get());
            case 2:
                return new PreferenceStore((Context) first.get(), (TextCipher) second.get());
            default:
                throw new AssertionError(id);
        }
    }
}
