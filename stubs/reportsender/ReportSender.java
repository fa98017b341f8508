// Stands in for Crashlytics' DataTransport report sender (not served): the JSON transform it sends reports with.
package reportsender;

import json.JsonCodecs;

public final class ReportSender {
    public static final JsonCodecs TRANSFORM = new JsonCodecs();
}
