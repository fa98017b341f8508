package encoders;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes LogEvent values. It holds no per-call state, so the one static instance can serve every
 * call.
 */
public final class EventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final EventEncoder instance = new EventEncoder();

    // Registers the field annotations for tags 1 through 7.
    static {
        ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
        // Each tag gets a fresh map and its own annotation, so no map is shared between tags. All
        // seven use the default ProtoAnnotation setting.
        ProtoField annotation = new ProtoField(1, protoAnnotation);
        HashMap map = new HashMap<>();
        EncoderRegistry.register(annotation, map, annotation, map);
        ProtoAnnotation protoAnnotation2 = ProtoAnnotation.DEFAULT;
        ProtoField annotation2 = new ProtoField(2, protoAnnotation2);
        HashMap map2 = new HashMap<>();
        EncoderRegistry.register(annotation2, map2, annotation2, map2);
        ProtoAnnotation protoAnnotation3 = ProtoAnnotation.DEFAULT;
        ProtoField annotation3 = new ProtoField(3, protoAnnotation3);
        HashMap map3 = new HashMap<>();
        EncoderRegistry.register(annotation3, map3, annotation3, map3);
        ProtoAnnotation protoAnnotation4 = ProtoAnnotation.DEFAULT;
        ProtoField annotation4 = new ProtoField(4, protoAnnotation4);
        HashMap map4 = new HashMap<>();
        EncoderRegistry.register(annotation4, map4, annotation4, map4);
        ProtoAnnotation protoAnnotation5 = ProtoAnnotation.DEFAULT;
        ProtoField annotation5 = new ProtoField(5, protoAnnotation5);
        HashMap map5 = new HashMap<>();
        EncoderRegistry.register(annotation5, map5, annotation5, map5);
        ProtoAnnotation protoAnnotation6 = ProtoAnnotation.DEFAULT;
        ProtoField annotation6 = new ProtoField(6, protoAnnotation6);
        HashMap map6 = new HashMap<>();
        EncoderRegistry.register(annotation6, map6, annotation6, map6);
        ProtoAnnotation protoAnnotation7 = ProtoAnnotation.DEFAULT;
        ProtoField annotation7 = new ProtoField(7, protoAnnotation7);
        HashMap map7 = new HashMap<>();
        EncoderRegistry.register(annotation7, map7, annotation7, map7);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a LogEvent and the second an encoder context, or these casts
        // throw ClassCastException.
        LogEvent logEvent = (LogEvent) obj;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
