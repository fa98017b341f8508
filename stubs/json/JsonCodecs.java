// Stands in for Crashlytics' report JSON transform (not served): a parser of one JSON value, the readers of a plain
// value, an optional one and a list, and the encoder that writes a report as JSON.
package json;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

import report.EventFrames;

public final class JsonCodecs {
    public static final DataEncoder SERIALIZER = new JsonDataEncoderBuilder().build();

    public interface JsonAdapter {
        Object readFrom(JsonReader reader) throws IOException;
    }

    public String toJson(Object report) {
        return SERIALIZER.encode(report);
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

    public static EventFrames readList(JsonReader reader, JsonAdapter adapter) throws IOException {
        EventFrames list = new EventFrames();
        reader.beginArray();
        while (reader.hasNext()) list.add(adapter.readFrom(reader));
        reader.endArray();
        return list;
    }

    public static EventFrames readFrames(JsonReader reader) throws IOException {
        return readList(reader, JsonCodecs::readValue);
    }
}
