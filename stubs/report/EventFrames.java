// Stands in for Crashlytics' report model (not served): a list read from a report's JSON.
package report;

import java.util.ArrayList;

public final class EventFrames extends ArrayList<Object> {
}
