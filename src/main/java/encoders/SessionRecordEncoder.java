/*
 * Shared encoder for SessionRecord values that registers two ProtoField entries with
 * EncoderRegistry at class initialization and casts encode's arguments to SessionRecord and
 * ObjectEncoderContext.
 */
package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

public final class SessionRecordEncoder implements ObjectEncoder {
    /**
     * Assigned in its declaration, which comes before the static block in the source, so INSTANCE
     * is already set when the registrations run.
     */
    public static final SessionRecordEncoder INSTANCE = new SessionRecordEncoder();

    static {
            final ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
            final HashMap properties1 = new HashMap<>();
            EncoderRegistry.register(field1, properties1, field1, properties1);
            final ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
            final HashMap properties2 = new HashMap<>();
            EncoderRegistry.register(field2, properties2, field2, properties2);
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        final SessionRecord value = (SessionRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
