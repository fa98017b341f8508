/*
 * Fieldless type that EncoderConfig registers with EmptyValueEncoder.
 */
package encoders;

public final class EmptyValue {
}
