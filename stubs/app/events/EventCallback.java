// Stands in for a library-internal event callback drained by app.tasks.ListenerQueue.
package app.events;

public interface EventCallback {
    void onEvent(Event event);
}
