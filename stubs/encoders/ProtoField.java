// Stands in for firebase-encoders-proto's internal @Protobuf annotation instance: a field's tag and integer encoding
// (named only: the registry keeps the instance, nothing reads its values).
package encoders;

public class ProtoField {
    public ProtoField(int tag, ProtoAnnotation intEncoding) {
    }
}
