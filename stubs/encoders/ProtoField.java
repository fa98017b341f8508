// Stands in for firebase-encoders-proto's internal @Protobuf annotation instance: a field's tag and integer encoding,
// built through the served AtProtobuf builder.
package encoders;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public class ProtoField {
    public final Protobuf annotation;

    public ProtoField(int tag, ProtoAnnotation intEncoding) {
        this.annotation = AtProtobuf.builder().tag(tag)
                .intEncoding(Protobuf.IntEncoding.valueOf(intEncoding.name())).build();
    }
}
