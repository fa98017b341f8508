// Stand-ins for the names vision's record encoders give firebase-encoders-proto's field annotation (EncodingSpec),
// its integer encoding (EncodingStrategy) and its registration (PropertyRegistrar): encoders.ProtoField,
// encoders.ProtoAnnotation and encoders.EncoderRegistry.
package vision.text.internal;

import java.util.HashMap;

import encoders.EncoderRegistry;
import encoders.ProtoAnnotation;
import encoders.ProtoField;

class EncodingSpec extends ProtoField {
    EncodingSpec(int tag, ProtoAnnotation intEncoding) {
        super(tag, intEncoding);
    }
}

final class EncodingStrategy {
    static final ProtoAnnotation DEFAULT = ProtoAnnotation.DEFAULT;
}

final class PropertyRegistrar {
    static void register(ProtoField field, HashMap<Class<?>, Object> properties, ProtoField value, HashMap<Class<?>, Object> source) {
        EncoderRegistry.register(field, properties, value, source);
    }
}
