// Stands in for ML Kit's internal log event details (not served): the event type, context and fields.
package encoders;

public class EventDetails {
    public Object type;
    public Object loggingContext;
    public Object fields;
}
