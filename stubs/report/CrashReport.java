// Stands in for Crashlytics' report model (not served): a report and the charset its texts use.
package report;

import java.nio.charset.Charset;

public final class CrashReport {
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
