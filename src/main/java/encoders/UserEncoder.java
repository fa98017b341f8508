package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for UserRecord, registered in EncoderConfig. The singleton is assigned before the tags
 * are built, and the static block runs once per class load.
 */
public final class UserEncoder implements ObjectEncoder {
    public static final UserEncoder INSTANCE;

    static {
        INSTANCE = new UserEncoder();
        // Six fields, numbered 1 to 6 in order. Each has the default annotation and a new map that
        // no other tag shares.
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
        final ProtoTag field5 = new ProtoTag(5, ProtoAnnotation.DEFAULT);
        final HashMap properties5 = new HashMap<>();
        ProtoFields.addTag(field5, properties5, field5, properties5);
        final ProtoTag field6 = new ProtoTag(6, ProtoAnnotation.DEFAULT);
        final HashMap properties6 = new HashMap<>();
        ProtoFields.addTag(field6, properties6, field6, properties6);
    }

    @Override
    public final void encode(final Object obj, final Object ctx) throws IOException {
        // The first argument must be a UserRecord and the second an ObjectEncoderContext, or the
        // cast throws ClassCastException.
        final UserRecord value = (UserRecord) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
