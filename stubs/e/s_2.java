// Stands in for Crashlytics' internal file store: its files directory.
package e;

import java.io.File;

public abstract class s_2 {
    public abstract File i();
}
