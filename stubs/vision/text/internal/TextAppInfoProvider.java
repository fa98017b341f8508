// Stands in for the vision-text copy of ML Kit's internal event logger (not served): the app's details, the
// cached language tags and the sink that encoders.LogEventTask fills and calls.
package vision.text.internal;

import com.google.android.gms.tasks.Task;

import encoders.EventSink;

public class TextAppInfoProvider {
    public static TextFixedList<Object> cachedId;
    public String packageName;
    public String versionCode;
    public Task<String> installIdTask;
    public IdProvider idProvider;
    public EventSink listener;

    public interface IdProvider {
        String getId();
    }
}
