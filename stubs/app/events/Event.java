// Stands in for a library-internal event that app.tasks.ListenerQueue hands to its event callbacks (named only).
package app.events;

public class Event {
}
