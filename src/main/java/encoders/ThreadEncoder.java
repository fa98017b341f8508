/*
 * Provides one shared ObjectEncoder for ThreadRecord values, which EncoderConfig registers for
 * that class. On first class initialization, such as when configure reads INSTANCE, the static
 * block assigns INSTANCE and then registers five ProtoField entries with EncoderRegistry. encode
 * receives its arguments as Object and casts them to ThreadRecord and ObjectEncoderContext.
 */
package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

public final class ThreadEncoder implements ObjectEncoder {
    public static final ThreadEncoder INSTANCE;

    static {
        INSTANCE = new ThreadEncoder();
        // Tags 1 to 5 each get a new ProtoField with ProtoAnnotation.DEFAULT and their own empty
        // HashMap.
        final ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        final HashMap properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        final ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        final HashMap properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        final ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        final HashMap properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
        final ProtoField field4 = new ProtoField(4, ProtoAnnotation.DEFAULT);
        final HashMap properties4 = new HashMap<>();
        EncoderRegistry.register(field4, properties4, field4, properties4);
        final ProtoField field5 = new ProtoField(5, ProtoAnnotation.DEFAULT);
        final HashMap properties5 = new HashMap<>();
        EncoderRegistry.register(field5, properties5, field5, properties5);
    }

    @Override
    public final void encode(final Object obj, final Object ctx) throws IOException {
        // Any value other than a ThreadRecord throws ClassCastException here.
        ThreadRecord value = (ThreadRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
