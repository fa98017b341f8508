/*
 * Keeps one shared encoder instance and, during class initialization, registers five ProtoField
 * entries with EncoderRegistry; code outside the class that reads INSTANCE sees it only after all
 * five registrations have run. encode casts its Object arguments to Report and
 * ObjectEncoderContext.
 */
package encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

/**
 * Encoder for Report, registered in EncoderConfig.
 */
public final class ReportEncoder implements ObjectEncoder {
    public static final ReportEncoder INSTANCE;

    static {
        INSTANCE = new ReportEncoder();
        // Tags 1 to 5 use ProtoAnnotation.DEFAULT, each with a fresh empty HashMap, and the same
        // field and map are passed twice in each register call.
        final ProtoField field1 = new ProtoField(1, ProtoAnnotation.DEFAULT);
        final HashMap properties1 = new HashMap<>();
        EncoderRegistry.register(field1, properties1, field1, properties1);
        final ProtoField field2 = new ProtoField(2, ProtoAnnotation.DEFAULT);
        final HashMap properties2 = new HashMap<>();
        EncoderRegistry.register(field2, properties2, field2, properties2);
        final ProtoField field3 = new ProtoField(3, ProtoAnnotation.DEFAULT);
        final HashMap properties3 = new HashMap<>();
        EncoderRegistry.register(field3, properties3, field3, properties3);
        final ProtoField field4 = new ProtoField(4, ProtoAnnotation.DEFAULT);
        final HashMap properties4 = new HashMap<>();
        EncoderRegistry.register(field4, properties4, field4, properties4);
        final ProtoField field5 = new ProtoField(5, ProtoAnnotation.DEFAULT);
        final HashMap properties5 = new HashMap<>();
        EncoderRegistry.register(field5, properties5, field5, properties5);
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // Passing anything other than a Report throws ClassCastException here.
        final Report value = (Report) obj;
        final ObjectEncoderContext context = (ObjectEncoderContext) ctx;
        throw null;
    }
}
