/*
 * Supplies one shared object encoder for LogEvent values, whose class initializer registers seven
 * field descriptors, numbered 1 through 7, with EncoderRegistry when the class is first
 * initialized. The encode method takes untyped arguments and casts them to LogEvent and
 * ObjectEncoderContext, so callers must pass objects of those types.
 */
package encoders;

import java.io.IOException;
import java.util.HashMap;

public final class EventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Shared instance; the class declares no instance fields, so one object can serve every
     * caller.
     */
    public static final EventEncoder INSTANCE = new EventEncoder();

    // Registers the field annotations for tags 1 through 7.
    static {
        // Each tag gets its own ProtoField and a fresh, empty HashMap, and both are passed twice
        // to register, so the two argument pairs refer to the same objects.
        ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        HashMap properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        HashMap properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        HashMap properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
        ProtoField field4 = new ProtoField(4, ProtoAnnotation.DEFAULT);
        HashMap properties4 = new HashMap<>();
        EncoderRegistry.register(field4, properties4, field4, properties4);
        ProtoField field5 = new ProtoField(5, ProtoAnnotation.DEFAULT);
        HashMap properties5 = new HashMap<>();
        EncoderRegistry.register(field5, properties5, field5, properties5);
        ProtoField field6 = new ProtoField(6, ProtoAnnotation.DEFAULT);
        HashMap properties6 = new HashMap<>();
        EncoderRegistry.register(field6, properties6, field6, properties6);
        ProtoField field7 = new ProtoField(7, ProtoAnnotation.DEFAULT);
        HashMap properties7 = new HashMap<>();
        EncoderRegistry.register(field7, properties7, field7, properties7);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // These casts throw ClassCastException if obj is not a LogEvent or obj2 is not an
        // ObjectEncoderContext, while a null argument passes either cast.
        LogEvent logEvent = (LogEvent) obj;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
