// Stands in for the event type of an event bus inside a library (not exposed by any served artifact; named only).
package events;

public final class Event<T> {
}
