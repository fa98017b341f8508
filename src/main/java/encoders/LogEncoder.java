package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for LogRecord, registered in EncoderConfig. The static block runs once per class load.
 */
public final class LogEncoder implements ObjectEncoder {
    public static final LogEncoder INSTANCE;

    static {
        INSTANCE = new LogEncoder();
        // Three fields, numbered 1 to 3, each with the default annotation and its own new map.
        final ProtoTag field1 = new ProtoTag(1, ProtoAnnotation.DEFAULT);
        final HashMap properties1 = new HashMap<>();
        ProtoFields.addTag(field1, properties1, field1, properties1);
        final ProtoTag field2 = new ProtoTag(2, ProtoAnnotation.DEFAULT);
        final HashMap properties2 = new HashMap<>();
        ProtoFields.addTag(field2, properties2, field2, properties2);
        final ProtoTag field3 = new ProtoTag(3, ProtoAnnotation.DEFAULT);
        final HashMap properties3 = new HashMap<>();
        ProtoFields.addTag(field3, properties3, field3, properties3);
    }

    @Override
    public final void encode(final Object obj, final Object ctx) throws IOException {
        // The first argument must be a LogRecord and the second an ObjectEncoderContext, or the
        // cast throws ClassCastException.
        final LogRecord value = (LogRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
