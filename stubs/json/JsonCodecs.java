// Stands in for Crashlytics' report JSON parser internals (not served): a parser of one JSON value, and the
// readers of a plain value and of an optional one.
package json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public final class JsonCodecs {
    public interface JsonAdapter {
        Object readFrom(JsonReader reader) throws IOException;
    }

    public static Object readValue(JsonReader reader) throws IOException {
        return reader.nextString();
    }

    public static Object readOptional(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }
}
