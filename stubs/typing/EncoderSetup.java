// Stands in for firebase-encoders' Configurator, over firebase-encoders' EncoderConfig: registers encoders on a builder.
package typing;

public interface EncoderSetup {
    void configure(com.google.firebase.encoders.config.EncoderConfig<?> builder);
}
