/*
 * Fans each event out to a list of EventSink listeners. The constructor adds a TransportLogger
 * only when settings.isEnabled() is true, so with settings disabled the list is empty and handle
 * does nothing.
 */
package encoders;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import network.rx.Dismissible;

public final class CompositeCollector implements EventSink {
    public final List<EventSink> listeners;

    public CompositeCollector(final Context context, final AppSettings settings) {
        this.listeners = new ArrayList<EventSink>();
        if (settings.isEnabled()) {
            this.listeners.add(new TransportLogger(context, settings));
        }
    }

    @Override
    public final void handle(final Dismissible dismissible) {
        // Listeners are called in list order.
        for (final EventSink eventSink : this.listeners) {
            eventSink.handle(dismissible);
        }
    }
}
