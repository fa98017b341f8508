package encoders;

/**
 * Registered with TagKeyEncoder in EncoderConfig. It overrides equals and hashCode together.
 */
public final class TagKey {
    @Override
    public final boolean equals(final Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
