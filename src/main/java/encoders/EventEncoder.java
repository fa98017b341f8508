package encoders;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes LogEvent values. It holds no per-call state, so the one static instance can serve every
 * call.
 */
public final class EventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final EventEncoder INSTANCE = new EventEncoder();

    // Registers the field annotations for tags 1 through 7.
    static {
        // Each tag gets a fresh map and its own annotation, so no map is shared between tags. All
        // seven use the default ProtoAnnotation setting.
        AutoAnnotation field1 = new AutoAnnotation(1, ProtoAnnotation.DEFAULT);
        HashMap properties1 = new HashMap<>();
        FieldAnnotations.putAnnotation(field1, properties1, field1, properties1);
        AutoAnnotation field2 = new AutoAnnotation(2, ProtoAnnotation.DEFAULT);
        HashMap properties2 = new HashMap<>();
        FieldAnnotations.putAnnotation(field2, properties2, field2, properties2);
        AutoAnnotation field3 = new AutoAnnotation(3, ProtoAnnotation.DEFAULT);
        HashMap properties3 = new HashMap<>();
        FieldAnnotations.putAnnotation(field3, properties3, field3, properties3);
        AutoAnnotation field4 = new AutoAnnotation(4, ProtoAnnotation.DEFAULT);
        HashMap properties4 = new HashMap<>();
        FieldAnnotations.putAnnotation(field4, properties4, field4, properties4);
        AutoAnnotation field5 = new AutoAnnotation(5, ProtoAnnotation.DEFAULT);
        HashMap properties5 = new HashMap<>();
        FieldAnnotations.putAnnotation(field5, properties5, field5, properties5);
        AutoAnnotation field6 = new AutoAnnotation(6, ProtoAnnotation.DEFAULT);
        HashMap properties6 = new HashMap<>();
        FieldAnnotations.putAnnotation(field6, properties6, field6, properties6);
        AutoAnnotation field7 = new AutoAnnotation(7, ProtoAnnotation.DEFAULT);
        HashMap properties7 = new HashMap<>();
        FieldAnnotations.putAnnotation(field7, properties7, field7, properties7);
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
