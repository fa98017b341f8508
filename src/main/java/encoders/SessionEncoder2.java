package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for SessionRecord. SessionInfo has a separate SessionEncoder, so keep the two pairs
 * distinct in EncoderConfig.
 */
public final class SessionEncoder2 implements ObjectEncoder {
    public static final SessionEncoder2 INSTANCE = new SessionEncoder2();

    static {
            final ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
            // Two fields, numbered 1 and 2, each with the default annotation and a new map.
            final ProtoField build = new ProtoField(1, protoAnnotation);
            final HashMap objectHashMap = new HashMap<>();
            EncoderRegistry.register(build, objectHashMap, build, objectHashMap);
            final ProtoAnnotation defaultValue = ProtoAnnotation.DEFAULT;
            final ProtoField descriptor = new ProtoField(2, defaultValue);
            final HashMap objectHashMap2 = new HashMap<>();
            EncoderRegistry.register(descriptor, objectHashMap2, descriptor, objectHashMap2);
    }

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        final SessionRecord sessionRecord = (SessionRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }
}
