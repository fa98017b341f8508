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
        // Four fields, numbered 1 to 4, each with the default annotation and its own new map.
        final ProtoTag field1 = new ProtoTag(1, ProtoAnnotation.DEFAULT);
        final HashMap properties1 = new HashMap<>();
        ProtoFields.addTag(field1, properties1, field1, properties1);
        final ProtoTag field2 = new ProtoTag(2, ProtoAnnotation.DEFAULT);
        final HashMap properties2 = new HashMap<>();
        ProtoFields.addTag(field2, properties2, field2, properties2);
        final ProtoTag field3 = new ProtoTag(3, ProtoAnnotation.DEFAULT);
        final HashMap properties3 = new HashMap<>();
        ProtoFields.addTag(field3, properties3, field3, properties3);
        final ProtoTag field4 = new ProtoTag(4, ProtoAnnotation.DEFAULT);
        final HashMap properties4 = new HashMap<>();
        ProtoFields.addTag(field4, properties4, field4, properties4);
    }

    @Override
    public final void encode(final Object obj, final Object ctx) throws IOException {
        // The first argument must be a BinaryRecord and the second an ObjectEncoderContext, or the
        // cast throws ClassCastException.
        final BinaryRecord value = (BinaryRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
