/*
 * Firebase ObjectEncoder for ValueTypeD values, used through one shared INSTANCE. Loading the
 * class runs the static block, which builds ProtoField tags 1, 2 and 3 through
 * EncoderRegistry.register.
 */
package encoders;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

public final class LatencyBucketEncoder implements ObjectEncoder {
    public static final LatencyBucketEncoder INSTANCE = new LatencyBucketEncoder();

    // Registers the field tags; the built descriptors are not kept.
    static {
        // Each tag gets its own ProtoField and map; register puts that ProtoField into the map
        // under the ProtoField.class key, so each map ends with one entry.
        ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        HashMap<Class<?>, Object> properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // A non-null argument of another type fails here with ClassCastException.
        ValueTypeD value = (ValueTypeD) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        // Encoding is not implemented; always throws a NullPointerException.
        throw null;
    }
}
