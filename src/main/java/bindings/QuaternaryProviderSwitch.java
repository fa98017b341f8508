/*
 * A Provider that builds a new ConfigurationHandler on each get from its four providers, used in
 * constructor order: Moshi, Context, ApiService, PreferenceStore.
 */
package bindings;

import android.content.Context;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import api.ApiService;
import api.ConfigurationHandler;
import api.PreferenceStore;

/** The component's provider of what takes four dependencies: 3, the ConfigurationHandler. */
public final class QuaternaryProviderSwitch implements Provider<Object> {
    private final Provider<?> first, second, third, fourth;
    private final int id;

    public QuaternaryProviderSwitch(Provider<?> first, Provider<?> second, Provider<?> third, Provider<?> fourth, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.id = id;
    }

    @Override
    public Object get() {
        // Any id other than 3 throws AssertionError with that id, so wrong wiring fails on the
        // first get, not at construction.
        if (id != 3) throw new AssertionError(id);
        return new ConfigurationHandler((Moshi) first.get(), (Context) second.get(), (ApiService) third.get(), (PreferenceStore) fourth.get());
    }
}
