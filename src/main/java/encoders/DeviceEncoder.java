package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for DeviceRecord, registered in EncoderConfig. The static block runs once per class
 * load.
 */
public final class DeviceEncoder implements ObjectEncoder {
    public static final DeviceEncoder INSTANCE;

    static {
        INSTANCE = new DeviceEncoder();
        final ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
        // Three fields, numbered 1 to 3, each with the default annotation and its own new map.
        final ProtoField build = new ProtoField(1, protoAnnotation);
        final HashMap objectHashMap = new HashMap<>();
        EncoderRegistry.register(build, objectHashMap, build, objectHashMap);
        final ProtoAnnotation defaultValue = ProtoAnnotation.DEFAULT;
        final ProtoField build2 = new ProtoField(2, defaultValue);
        final HashMap objectHashMap2 = new HashMap<>();
        EncoderRegistry.register(build2, objectHashMap2, build2, objectHashMap2);
        final ProtoAnnotation protoAnnotation2 = ProtoAnnotation.DEFAULT;
        final ProtoField build3 = new ProtoField(3, protoAnnotation2);
        final HashMap objectHashMap3 = new HashMap<>();
        EncoderRegistry.register(build3, objectHashMap3, build3, objectHashMap3);
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a DeviceRecord and the second an ObjectEncoderContext, or the
        // cast throws ClassCastException.
        final DeviceRecord obj = (DeviceRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }
}
