// Stands in for ML Kit's internal logger factory (ML Kit is not served): a logger by library name (named only).
package l5;

public final class g9_2 {
    private g9_2() {
    }

    public static g9_2 f(String name) {
        return new g9_2();
    }
}
