// Stands in for a library's subscriber registry (not exposed by any served artifact): the subscriber that ignores events.
package eventregistry;

import events.EventSource;

public final class Subscribers {
    public static final EventSource.Subscriber<Object> DEFAULT_SUBSCRIBER = event -> { };
}
