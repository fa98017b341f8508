// Stands in for a library's event source (not exposed by any served artifact): what its subscribers implement.
package events;

public final class EventSource {
    public interface Subscriber<T> {
        void onEvent(Event<T> event);
    }
}
