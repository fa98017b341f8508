/*
 * Builds a new object on each get() from three providers, with the branch fixed by the id given at
 * construction: 2 yields a MarketingViewModel and 3 yields a LoginWebClient. The three providers
 * are read in constructor order and cast to that branch's parameter types. Ids other than 2 or 3
 * throw AssertionError.
 */
package switches;

import android.content.Context;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import api.ApiService;
import api.PreferenceStore;
import app.marketing.MarketingViewModel;
import app.webbridge.LoginWebClient;
import db.CmsClient;
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler;

/** The component's provider of what takes three dependencies: 2, the MarketingViewModel; 3, the LoginWebClient. */
public final class TernaryProviderSwitch implements Provider<Object> {
    private final Provider<?> first, second, third;
    private final int id;

    public TernaryProviderSwitch(Provider<?> first, Provider<?> second, Provider<?> third, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 2:
                return new MarketingViewModel((CmsClient) first.get(), (Context) second.get(), (Moshi) third.get());
            case 3:
                return new LoginWebClient((PreferenceStore) first.get(), (ApiService) second.get(), (EphemeralKeyHandler) third.get());
            default:
                throw new AssertionError(id);
        }
    }
}
