package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for ThreadRecord, registered in EncoderConfig. The singleton is assigned before the tags
 * are built, and the static block runs once per class load.
 */
public final class ThreadEncoder implements ObjectEncoder {
    public static final ThreadEncoder INSTANCE;

    static {
        INSTANCE = new ThreadEncoder();
        final ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
        // Five fields, numbered 1 to 5 in order, each with the default annotation and its own new
        // map.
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
        final ProtoAnnotation protoAnnotation4 = ProtoAnnotation.DEFAULT;
        final ProtoField build5 = new ProtoField(5, protoAnnotation4);
        final HashMap objectHashMap5 = new HashMap<>();
        EncoderRegistry.register(build5, objectHashMap5, build5, objectHashMap5);
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a ThreadRecord and the second an ObjectEncoderContext, or the
        // cast throws ClassCastException.
        ThreadRecord obj = (ThreadRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }
}
