package encoders;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class EncoderRegistry {

  // Stores the field under its class key and builds an unmodifiable copy that is discarded.
  public static void register(ProtoField field,
                              HashMap<Class<?>, Object> properties,
                              ProtoField value,
                              HashMap<Class<?>, Object> source) {
    // A null field throws before properties changes.
    Objects.requireNonNull(field);
    // Key is always ProtoField.class, so repeated calls on one map overwrite.
    properties.put(ProtoField.class, value);
    Collections.unmodifiableMap(new HashMap<>(source));
  };
}
