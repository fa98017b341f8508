/*
 * This is a Provider keyed by an id fixed at construction. Only id 1 is served, by building an
 * ActionLogger from the wrapped provider's Context.
 */
package bindings;

import android.content.Context;

import javax.inject.Provider;

import api.ActionLogger;

/** The component's provider of what takes one dependency: 1, the ActionLogger. */
public final class UnaryProviderSwitch implements Provider<Object> {
    private final Provider<?> dependency;
    private final int id;

    public UnaryProviderSwitch(Provider<?> dependency, int id) {
        this.dependency = dependency;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id != 1) throw new AssertionError(id);
        // Nothing is cached, so every get makes a new logger.
        return new ActionLogger((Context) dependency.get());
    }
}
