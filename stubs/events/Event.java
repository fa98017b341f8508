// Stands in for the event type of an event bus inside a library (not exposed by any served artifact): an event of
// one type with its payload.
package events;

public final class Event<T> {
    public final Class<T> type;
    public final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }
}
