package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for SessionRecord. SessionInfo has a separate SessionEncoder, so keep the two pairs
 * distinct in EncoderConfig.
 */
public final class SessionRecordEncoder implements ObjectEncoder {
    public static final SessionRecordEncoder INSTANCE = new SessionRecordEncoder();

    static {
            final ProtoAnnotation protoAnnotation = ProtoAnnotation.DEFAULT;
            // Two fields, numbered 1 and 2, each with the default annotation and a new map.
            final ProtoTag build = new ProtoTag(1, protoAnnotation);
            final HashMap objectHashMap = new HashMap<>();
            ProtoFields.addTag(build, objectHashMap, build, objectHashMap);
            final ProtoAnnotation defaultValue = ProtoAnnotation.DEFAULT;
            final ProtoTag descriptor = new ProtoTag(2, defaultValue);
            final HashMap objectHashMap2 = new HashMap<>();
            ProtoFields.addTag(descriptor, objectHashMap2, descriptor, objectHashMap2);
    }

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        final SessionRecord sessionRecord = (SessionRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }
}
