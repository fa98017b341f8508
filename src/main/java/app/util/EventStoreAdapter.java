/*
 * Groups event-store callbacks into one class, with kind choosing the branch. CONTEXT_QUERY runs a
 * join of transport_contexts and events and hands the cursor to TransportContextStore.readAll
 * along with ROW_READER. ROW_READER's default branch turns each cursor row into a
 * TransportContext. readFrom either reads frames through JsonCodecs or parses a
 * name/importance/frames object into a ParsedFrame, using DispatchingHandler.FRAMES_READER for the
 * list. accept logs Throwables, and extract returns the installer package name.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.firebase.FirebaseCommonRegistrar;

import io.reactivex.functions.Consumer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import function.Action;
import json.JsonCodecs;
import logging.Logger2;
import persistence.TransportContextStore;
import report.EventFrames;
import report.ParsedFrame;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


public final class EventStoreAdapter implements Action,
        TransportContextStore.Transaction, LibraryVersionComponent.VersionExtractor,
        JsonCodecs.JsonAdapter, Consumer
{
    /**
     * Kind 0: transform returns null without using the database. The cast still throws
     * ClassCastException for other argument types.
     */
    public static final EventStoreAdapter EVENT_SOURCE = new EventStoreAdapter(0);
    public static final EventStoreAdapter COUNT_TASK = new EventStoreAdapter(1);
    /**
     * Kind 2 expects a raw SQLiteDatabase, not the SupportSQLiteDatabase wrapper used by kinds 0
     * and 1.
     */
    public static final EventStoreAdapter CONTEXT_QUERY = new EventStoreAdapter(2);
    public static final EventStoreAdapter ROW_READER = new EventStoreAdapter(3);
    public static final EventStoreAdapter LOG_TASK = new EventStoreAdapter(4);
    public static final EventStoreAdapter SEQUENCE_READER = new EventStoreAdapter(5);

    public static final EventStoreAdapter NAME_READER = new EventStoreAdapter(6);

    public static final EventStoreAdapter CURRENCY_ERROR_LOGGER = new EventStoreAdapter(7);
    public static final EventStoreAdapter ERROR_HANDLER = new EventStoreAdapter(8);

    @Override
    public Object transform(Object t) {
         switch (this.kind) {
             case 0:
                 SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) t;
                 return null;

             case 1:
                 SupportSQLiteDatabase supportSQLiteDatabase2 = (SupportSQLiteDatabase) t;
                 // Returns whether write-ahead logging is on, boxed as a Boolean.
                 return supportSQLiteDatabase2.isWriteAheadLoggingEnabled();

             case 2:
                 SQLiteDatabase db = (SQLiteDatabase) t;
                 // Because of the join, contexts with no events are left out, and DISTINCT makes a
                 // context with many events appear only once. The column order (_id, backend_name,
                 // priority, extras) must match the indexes read in the default branch.
                 String sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                 return (List) TransportContextStore
                         .readAll(db.rawQuery(sql, new String[0]), ROW_READER);

             default:
                 Cursor cursor = (Cursor) t;
                 ArrayList contexts = new ArrayList();
                 // Column 0 (_id) is never read. Indexes 1, 2 and 3 supply the backend name, the
                 // priority and the extras.
                 while (cursor.moveToNext()) {
                     TransportContext.Builder builder = TransportContext.builder();
                     String backendName = cursor.getString(1);
                     builder.setBackendName(backendName);
                     final int priority = cursor.getInt(2);
                     builder.setPriority(PriorityMapping.valueOf(priority));
                     String extras = cursor.getString(3);
                     // Extras are stored as Base64 text, and a NULL column leaves the extras null
                     // instead of an empty array.
                     byte[] extrasBytes = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                     builder.setExtras(extrasBytes);
                     contexts.add(builder.build());
                 }
                 return contexts;
         }
    }

    @Override
    public void accept(Object t) {
        // Both branches log the Throwable the same way, and any kind other than 7 takes the
        // default branch.
        switch (this.kind) {
            case 7:
                Throwable currencyError = (Throwable) t;
                Logger2.error(currencyError);
                return;
            default:
                Throwable configureError = (Throwable) t;
                Logger2.error(configureError);
                return;
        }
    }

    @Override
    public Object readFrom(JsonReader jsonReader) throws IOException {
         switch (this.kind) {
             case 5:
                 // Kind 5 returns whatever JsonCodecs.readFrames produces, and every other kind
                 // parses a frame object.
                 return JsonCodecs.readFrames(jsonReader);
             default:
                 JsonReader reader = jsonReader;
                 reader.beginObject();
                 String name = null;
                 Integer importance = null;
                 EventFrames frames = null;
                 while (reader.hasNext()) {
                     String nextName = reader.nextName();
                     Objects.requireNonNull(nextName);
                     switch (nextName) {
                         case "name":
                             String nextString = reader.nextString();
                             Objects.requireNonNull(nextString, "Null name");
                             name = nextString;
                             break;

                         case "importance":
                             // importance is boxed so that null can mark it absent, which means an
                             // importance of 0 still counts as present.
                             importance = reader.nextInt();
                             break;

                         case "frames":
                             // Each list element is read by DispatchingHandler kind 6, which uses
                             // JsonCodecs.readValue.
                             EventFrames parsedEvents = JsonCodecs.readList(reader, DispatchingHandler.FRAMES_READER);
                             frames = parsedEvents;
                             break;

                         default:
                             reader.skipValue();
                             break;

                     }
                 }
                 reader.endObject();
                 // Every missing field is named in one exception. For example, an object with only
                 // name fails with "Missing required properties: importance frames".
                 String missing = name == null ? " name" : "";
                 if (importance == null) {
                     missing = Intrinsics.stringPlus(missing, " importance");
                 }
                 if (frames == null) {
                     missing = Intrinsics.stringPlus(missing, " frames");
                 }
                 if (!missing.isEmpty()) {
                     throw new IllegalStateException(Intrinsics.stringPlus("Missing required properties:", missing));
                 }
                 return new ParsedFrame(name, importance, frames, null);
         }
    }

    @Override
    public String extract(Object o) {
        Context context = (Context) o;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName returns null when no installer is recorded. That case yields the
        // empty string, and only a non-null name goes through safeValue.
        return installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
    }

    public final int kind;

    public EventStoreAdapter(int kind) {
        this.kind = kind;
    }
}
