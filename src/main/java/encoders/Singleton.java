/*
 * Lazily creates a shared Singleton; getInstance is synchronized, so concurrent first calls
 * construct one.
 */
package encoders;

public final class Singleton {
    public static Singleton instance;

    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }
}
