package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for BinaryRecord, registered in EncoderConfig. The singleton is assigned before the tags
 * are built, and the static block runs once per class load.
 */
public final class BinaryEncoder implements ObjectEncoder {
    public static final BinaryEncoder INSTANCE;

    static {
        INSTANCE = new BinaryEncoder();
        final ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
        // Four fields, numbered 1 to 4, each with the default annotation and its own new map.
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
        final ProtoAnnotation protoAnnotation3 = ProtoAnnotation.DEFAULT;
        final ProtoField build4 = new ProtoField(4, protoAnnotation3);
        final HashMap objectHashMap4 = new HashMap<>();
        EncoderRegistry.register(build4, objectHashMap4, build4, objectHashMap4);
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a BinaryRecord and the second an ObjectEncoderContext, or the
        // cast throws ClassCastException.
        final BinaryRecord obj = (BinaryRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }
}
