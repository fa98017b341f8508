// Stands in for ML Kit's internal builder of a log event's fields (not served).
package builders;

public class EventFieldsBuilder {
    public Object timestamp;
    public Object kind;
    public Object status;
    public Object width;
    public Object height;
    public Object depth;
    public Object flags;
}
