// Stands in for firebase-encoders' Configurator, over the project's TypedBuilder: registers encoders on a builder.
package typing;

public interface EncoderSetup {
    void configure(TypedBuilder<?> builder);
}
