/*
 * Provides one shared ObjectEncoder for DeviceRecord values, which EncoderConfig registers for
 * that class. When the class first initializes it registers three ProtoField entries with
 * EncoderRegistry. encode casts its Object arguments to DeviceRecord and ObjectEncoderContext.
 */
package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

public final class DeviceEncoder implements ObjectEncoder {
    public static final DeviceEncoder INSTANCE;

    static {
        INSTANCE = new DeviceEncoder();
        // Tags 1 to 3 each get a new ProtoField with ProtoAnnotation.DEFAULT and a separate empty
        // HashMap, passed as pairs to register.
        final ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        final HashMap properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        final ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        final HashMap properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        final ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        final HashMap properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
    }

    @Override
    public final void encode(final Object obj, final Object ctx) throws IOException {
        final DeviceRecord value = (DeviceRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
