// Stands in for ML Kit's internal logger factory (ML Kit is not served): a logger by library name.
package l5;

public final class g9_2 {
    public final String name;

    private g9_2(String name) {
        this.name = name;
    }

    public static g9_2 f(String name) {
        return new g9_2(name);
    }
}
