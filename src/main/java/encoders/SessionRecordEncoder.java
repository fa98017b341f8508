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
            // Two fields, numbered 1 and 2, each with the default annotation and a new map.
            final ProtoTag field1 = new ProtoTag(1, ProtoAnnotation.DEFAULT);
            final HashMap properties1 = new HashMap<>();
            ProtoFields.addTag(field1, properties1, field1, properties1);
            final ProtoTag field2 = new ProtoTag(2, ProtoAnnotation.DEFAULT);
            final HashMap properties2 = new HashMap<>();
            ProtoFields.addTag(field2, properties2, field2, properties2);
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        final SessionRecord value = (SessionRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
