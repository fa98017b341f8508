// Stands in for ML Kit's internal logger sink (not served): receives each built event.
package encoders;

import network.rx.Dismissible;

public interface EventSink {
    void handle(Dismissible event);
}
