// Stands in for firebase-encoders-proto's Protobuf.IntEncoding, the integer encoding of a protobuf field.
package encoders;

public enum ProtoAnnotation {
    DEFAULT
}
