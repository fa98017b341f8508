/*
 * Firebase ObjectEncoder for ValueTypeB values, used through one shared INSTANCE. Loading the
 * class runs the static block, which builds ProtoField tags 1 through 5 through
 * EncoderRegistry.register.
 */
package encoders;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

public final class SeriesPointEncoder implements ObjectEncoder {
    /**
     * INSTANCE is created before the static block runs, because static initializers run in the
     * order they appear.
     */
    public static final SeriesPointEncoder INSTANCE = new SeriesPointEncoder();

    // Registers the field tags; the built descriptors are not kept.
    static {
        // Each tag gets its own ProtoField and map; register puts that ProtoField into the map
        // under the ProtoField.class key, so each of the five maps ends with one entry.
        ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
        ProtoField field4 = new ProtoField(4, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties4 = new HashMap<>();
        EncoderRegistry.register(field4, properties4, field4, properties4);
        ProtoField field5 = new ProtoField(5, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties5 = new HashMap<>();
        EncoderRegistry.register(field5, properties5, field5, properties5);
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // A non-null argument of another type fails here with ClassCastException.
        ValueTypeB value = (ValueTypeB) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        // Encoding is not implemented; always throws a NullPointerException.
        throw null;
    }
}
