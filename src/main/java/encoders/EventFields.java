/*
 * Immutable holder of seven event values, filled once from an EventFieldsBuilder; LogEventTask
 * casts an event's details.fields to this type.
 */
package encoders;

import builders.EventFieldsBuilder;

public final class EventFields
{
    public final EventKind kind;
    public final EventStatus status;
    public final Integer width;
    public final Integer height;
    public final Integer depth;
    public final Long timestamp;
    public final Integer flags;

    /**
     * Each value is copied through a cast to its boxed type, so a null in the builder stays null
     * here.
     */
    public EventFields(final EventFieldsBuilder builder) {
        this.timestamp = (Long)builder.timestamp;
        this.kind = (EventKind)builder.kind;
        this.status = (EventStatus)builder.status;
        this.width = (Integer)builder.width;
        this.height = (Integer)builder.height;
        this.depth = (Integer)builder.depth;
        this.flags = (Integer)builder.flags;
    }
}
