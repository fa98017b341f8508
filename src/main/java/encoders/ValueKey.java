/*
 * Fieldless key type that overrides equals and hashCode.
 */
package encoders;

public final class ValueKey {
    @Override
    public final boolean equals(final Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
