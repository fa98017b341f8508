package encoders;

/**
 * Holds no fields. It is still registered with EmptyHolderEncoder in EncoderConfig.
 */
public final class EmptyHolder {
}
