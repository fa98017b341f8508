// Stands in for ML Kit's internal log-header builder (not served).
package encoders;

import java.util.List;

public class LogHeaderBuilder {
    public String packageName;
    public String versionCode;
    public List<?> languages;
    public boolean enabled;
    public String contextName;
    public String eventName;
    public String installId;
    public int level;

    public LogHeaderBuilder(int kind) {
    }
}
