// Stands in for Crashlytics' report uploader (not served): the store of the reports it sends.
package crashreports;

import reportfiles.ReportFileStore;

public final class ReportUploader {
    public ReportFileStore fileStore;
}
