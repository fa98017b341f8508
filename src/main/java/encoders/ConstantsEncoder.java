package encoders;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stateless encoder reached through the shared INSTANCE.
 */
public final class ConstantsEncoder implements ObjectEncoder {
    public static final ConstantsEncoder INSTANCE = new ConstantsEncoder();

    // Registers the field tag; the built descriptor is not kept.
    static {
        // Runs once at class initialization, after INSTANCE is assigned.
        ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // Non-null arguments of another type throw ClassCastException here.
        ValueTypeG value = (ValueTypeG) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        // Encoding is not implemented; always throws a NullPointerException.
        throw null;
    }
}
