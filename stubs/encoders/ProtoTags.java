// Stand-ins for the other names the encoders give firebase-encoders-proto's field annotation (ProtoTag,
// AutoAnnotation) and its registration (ProtoFields.addTag, FieldAnnotations.putAnnotation): all are ProtoField and
// EncoderRegistry.register.
package encoders;

import java.util.HashMap;

class ProtoTag extends ProtoField {
    ProtoTag(int tag, ProtoAnnotation intEncoding) {
        super(tag, intEncoding);
    }
}

class AutoAnnotation extends ProtoField {
    AutoAnnotation(int tag, ProtoAnnotation intEncoding) {
        super(tag, intEncoding);
    }
}

final class ProtoFields {
    static void addTag(ProtoField field, HashMap<Class<?>, Object> properties, ProtoField value, HashMap<Class<?>, Object> source) {
        EncoderRegistry.register(field, properties, value, source);
    }
}

final class FieldAnnotations {
    static void putAnnotation(ProtoField field, HashMap<Class<?>, Object> properties, ProtoField value, HashMap<Class<?>, Object> source) {
        EncoderRegistry.register(field, properties, value, source);
    }
}
