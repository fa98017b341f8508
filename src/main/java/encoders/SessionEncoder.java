package encoders;

import java.io.IOException;
import java.util.HashMap;

public final class SessionEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final SessionEncoder instance = new SessionEncoder();

    // Registers the field annotations for tags 1 through 3.
    static {
        ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
        // As in the event encoder, each tag gets a fresh map and the default ProtoAnnotation
        // setting.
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
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The arguments must be a SessionInfo and an encoder context. Other types fail these casts
        // with ClassCastException.
        SessionInfo sessionInfo = (SessionInfo) obj;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
