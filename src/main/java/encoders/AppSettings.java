/*
 * Abstract settings that expose a priority, a name and an enabled flag.
 */
package encoders;

public abstract class AppSettings {
    public abstract int getPriority();

    public abstract String getName();

    public abstract boolean isEnabled();
}
