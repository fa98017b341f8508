// Stand-ins for ML Kit's internal event logger (not served), as encoders.LogEventTask and CompositeCollector use it:
// the provider of the app's details and its sink, the event type, the uploader, and the shaded Guava
// ImmutableList that caches the language tags (the same class as vision's TextFixedList).
package encoders;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import logging.Logger2;
import network.rx.Dismissible;
import vision.text.internal.TextFixedList;

class AppInfoProvider {
    static FixedList<Object> cachedId;
    String packageName;
    String versionCode;
    Task<String> installIdTask;
    IdProvider idProvider;
    EventSink listener;

    interface IdProvider {
        String getId();
    }
}

final class EventType { }

final class EventKind { }

final class EventStatus { }

class TransportLogger implements EventSink {
    TransportLogger(Context context, AppSettings settings) {
    }

    @Override
    public void handle(Dismissible event) {
        Logger2.debug("event %s", event.first);
    }
}

class FixedList<E> extends TextFixedList<E> {
    static final FixedListIterator<Object> EMPTY_ITERATOR = new FixedListIterator<>();

    FixedList(Object[] items, int count) {
        super(items, count);
    }
}

final class ArrayFixedList<E> extends FixedList<E> {
    static final ArrayFixedList<Object> EMPTY = new ArrayFixedList<>(new Object[0], 0);

    ArrayFixedList(Object[] items, int count) {
        super(items, count);
    }
}

final class FixedListIterator<E> { }

abstract class AbstractListIterator implements java.util.ListIterator<Object> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }
}

interface IndexedList {
    int size();

    Object get(int index);
}
