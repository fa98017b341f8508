/*
 * Follows the same pattern as the event encoder, but for SessionInfo: class initialization
 * registers three field descriptors, tags 1 to 3, with EncoderRegistry, and encode casts its two
 * arguments to SessionInfo and ObjectEncoderContext.
 */
package encoders;

import java.io.IOException;
import java.util.HashMap;

public final class SessionEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    // Registers the field annotations for tags 1 through 3.
    static {
        // The same ProtoField and empty map fill both argument pairs of register, one call per
        // tag.
        ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        HashMap properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        HashMap properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        HashMap properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A wrong argument type fails here with ClassCastException, but a null argument does not.
        SessionInfo sessionInfo = (SessionInfo) obj;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
