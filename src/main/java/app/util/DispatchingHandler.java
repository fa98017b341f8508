/*
 * Bundles unrelated callbacks into one class, with the final kind field choosing the branch.
 * transform returns a database path, wraps a Throwable in a SynchronizationException, or joins
 * cursor blobs into one array. accept logs Throwables, and readFrom parses a filename/contents
 * JSON object into a ParsedEvent or defers to JsonCodecs. extract classifies the device from
 * PackageManager features. Each static constant fixes one kind, and EventStoreAdapter passes
 * FRAMES_READER to JsonCodecs.readList as its element reader.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import io.reactivex.functions.Consumer;
import function.Action;
import javax.inject.Provider;
import inject.TaskRunner;
import json.JsonCodecs;
import logging.Logger2;
import persistence.TransportContextStore;
import report.ParsedEvent;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;


public final class DispatchingHandler implements
        Action, TransportContextStore.Transaction, LibraryVersionComponent.VersionExtractor,
        TaskRunner.Callback,
        JsonCodecs.JsonAdapter, Consumer {
    public static final DispatchingHandler PATH_GETTER = new DispatchingHandler(0);
    /**
     * Kind 1: transform never returns a value and always throws a SynchronizationException with
     * the given Throwable as its cause.
     */
    public static final DispatchingHandler FATAL_HANDLER = new DispatchingHandler(1);

    public static final DispatchingHandler BLOB_READER = new DispatchingHandler(2);

    public static final DispatchingHandler LIST_READER = new DispatchingHandler(3);
    public static final DispatchingHandler STRING_TRANSFORM = new DispatchingHandler(4);
    public static final DispatchingHandler PAYLOAD_FACTORY = new DispatchingHandler(5);

    public static final DispatchingHandler FRAMES_READER = new DispatchingHandler(6);
    public static final DispatchingHandler CURRENCY_ERROR_LOGGER = new DispatchingHandler(7);

    public static final DispatchingHandler ERROR_REPORTER = new DispatchingHandler(8);
    public static final DispatchingHandler WIDGET_ERROR_LOGGER = new DispatchingHandler(9);


    @Override
    public Object transform(Object receiver) {
        // Kinds 2 to 9 all share the default branch, which concatenates blobs.
        switch (this.kind) {
            case 0:
                SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) receiver;
                return supportSQLiteDatabase.getPath();
            case 1:
                Throwable throwable = (Throwable) receiver;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable);
            default:
                Cursor cursor = (Cursor) receiver;
                // The blobs are collected first, together with their total length, so that the
                // output array can be sized exactly once before copying.
                ArrayList blobs = new ArrayList();
                int totalLength = 0;
                // Each row's first column must hold a non-null blob, because a null blob would
                // throw on blob.length.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    totalLength += blob.length;
                }
                byte[] result = new byte[totalLength];
                int offset = 0;
                // Rows of 3 and 5 bytes give an 8-byte result: the first blob is copied to offset
                // 0 and the second to offset 3. A cursor with no rows gives an empty array.
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] blob = (byte[]) blobs.get(index);
                    System.arraycopy(blob, 0, result, offset, blob.length);
                    offset += blob.length;
                }
                return result;
        }
    }

    @Override
    public void accept(Object t) {
        // All three branches log the Throwable the same way through Logger2.error, and any kind
        // other than 7 or 8 takes the default branch.
        switch (this.kind) {
            case 7:
                Throwable currencyError = (Throwable) t;
                Logger2.error(currencyError);
                return;
            case 8:
                Logger2.error((Throwable) t);
                return;
            default:
                Throwable widgetError = (Throwable) t;
                Logger2.error(widgetError);
                return;
        }
    }

    @Override
    public void runWith(Provider provider) {
    }

    @Override
    public Object readFrom(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 5:
                JsonReader reader = jsonReader;
                String filename = null;
                // Expects a JSON object. Keys other than filename and contents are skipped, so
                // unknown fields do not fail the parse.
                reader.beginObject();
                byte[] contents = null;

                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    Objects.requireNonNull(nextName);
                    if (nextName.equals("filename")) {
                        String nextString = reader.nextString();
                        Objects.requireNonNull(nextString, "Null filename");
                        filename = nextString;
                    } else if (nextName.equals("contents")) {
                        // contents holds Base64 text with no line wrapping, and Base64.decode
                        // throws IllegalArgumentException on malformed input.
                        byte[] decoded = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                        Objects.requireNonNull(decoded, "Null contents");
                        contents = decoded;
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Missing names are collected so that one exception lists all of them. For
                // example, an object with only filename fails with "Missing required properties:
                // contents".
                String missing = filename == null ? " filename" : "";
                if (contents == null) {
                    missing = Intrinsics.stringPlus(missing, " contents");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException(Intrinsics.stringPlus("Missing required properties:", missing));
                }
                return new ParsedEvent(filename, contents, null);
            default:
                return JsonCodecs.readValue(jsonReader);
        }
    }

    @Override
    public String extract(Object o) {
        // The checks run in order (tv, then watch, then auto, then embedded) and the first match
        // wins. The automotive and embedded features are only queried from API 23 and API 26. A
        // device matching none of them gives the empty string.
        int sdkInt = Build.VERSION.SDK_INT;
        Context context = (Context) o;
        String deviceType = "";
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            deviceType = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            deviceType = "watch";
        } else if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            deviceType = "auto";
        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            deviceType = "embedded";
        }
        return deviceType;
    }

    public DispatchingHandler(int kind) {
        this.kind = kind;
    }

    public final int kind;

}
