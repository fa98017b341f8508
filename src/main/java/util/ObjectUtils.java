package util;

import java.util.Arrays;
import java.util.Objects;

/**
 * Static utility methods pertaining to object references.
 */
public final class ObjectUtils {
  /**
   * Returns the first of two given parameters that is not {@code null}, if either is, or otherwise
   * throws a {@link NullPointerException}.
   */
  public static <T> T firstNonNull(T first, T second) {
    if (first != null) {
      return first;
    }
    // Reached only when first is null; a null second throws NullPointerException with this
    // message.
    return Objects.requireNonNull(second, "Both parameters are null");
  }

  /**
   * Helper to build the {@link Object#toString()} method for a particular instance from a class
   * name and a chain of name/value pairs.
   */
  public static final class ToStringHelper {
    public static boolean initialized;

    public ToStringHelper(String className) {
      // one-time static initialization
      if (!initialized) {
        synchronized (ToStringHelper.class) {
          if (!initialized) {
            initialized = true;
          }
        }
      }

      this.className = className;
    }

    public final String className;
    /**
     * head is an empty sentinel; entries start at head.next.
     */
    public final ValueHolder head = new ValueHolder();
    public ValueHolder tail = head;

    /**
     * Returns the class name followed by the recorded {@code name=value} pairs in braces.
     */
    @Override
    public String toString() {
      Object value;
      StringBuilder builder = new StringBuilder(32);
      builder.append(className).append('{');
      String separator = "";
      for (ValueHolder valueHolder = head.next;
           valueHolder != null;
           valueHolder = valueHolder.next) {
        value = valueHolder.value;
        builder.append(separator);
        // Set after first use, so only later entries get a leading comma.
        separator = ", ";

        // A null name prints the value alone, with no '='.
        if (valueHolder.name != null) {
          builder.append(valueHolder.name).append('=');
        }
        if (value != null && value.getClass().isArray()) {
          // Wrapping in Object[] lets deepToString format primitive and nested arrays; trimming
          // drops the outer brackets, e.g. [[1, 2]] becomes [1, 2].
          String arrayString = Arrays.deepToString(new Object[] {value});
          builder.append(arrayString, 1, arrayString.length() - 1);
        } else {
          builder.append(value);
        }
      }
      return builder.append('}').toString();
    }



    public static final class ValueHolder {
      public String name;
      public Object value;
      public ValueHolder next;
    }
  }
}
