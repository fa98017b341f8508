// Stands in for shaded Guava's Preconditions.badPositionIndex message.
package guava;

public final class Checks {
    public static String positionIndexMessage(int index, int size, String desc) {
        if (index < 0) return String.format("%s (%s) must not be negative", desc, index);
        // Unlike Guava, negative size doesn't throw.
        return String.format("%s (%s) must not be greater than size (%s)", desc, index, size);
    }
}
