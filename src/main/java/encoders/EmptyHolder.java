package encoders;

/**
 * Holds no fields. It is still registered with SeriesEncoderOne in EncoderConfig.
 */
public final class EmptyHolder {
}
