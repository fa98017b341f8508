/*
 * Provides ten shared helpers, one per kind code, each serving one of several callback interfaces.
 * The helpers check for a transaction or run an insert, turn a db-open timeout into an error, read
 * a long from a cursor, encode crash reports as UTF-8 JSON bytes, parse JSON values and
 * binary-image records, log errors, ignore schedule results, and read the target SDK version.
 * Callers pick the static instance they need. apply and readFrom switch on the kind, while accept,
 * extract and onSchedule ignore it.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.io.IOException;
import java.nio.charset.Charset;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.Transformer;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import io.reactivex.functions.Consumer;
import json.JsonCodecs;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import persistence.SqlEventStore;
import report.BinaryImage;
import report.CrashReport;
import reportsender.ReportSender;

public final class OperationDispatcher implements androidx.arch.core.util.Function, TransportScheduleCallback, SqlEventStore.Step, LibraryVersionComponent.VersionExtractor, JsonCodecs.JsonAdapter, Transformer, Consumer {
    /**
     * The only state; it is fixed at construction and chooses the branch in apply and readFrom.
     */
    public final int kind;
    public static final OperationDispatcher transactionChecker = new OperationDispatcher(0);
    public static final OperationDispatcher insertExecutor = new OperationDispatcher(1);
    public static final OperationDispatcher errorLogger = new OperationDispatcher(2);
    public static final OperationDispatcher timeoutHandler = new OperationDispatcher(3);
    public static final OperationDispatcher longReader = new OperationDispatcher(4);
    public static final OperationDispatcher reportTransformer = new OperationDispatcher(5);
    public static final OperationDispatcher elementParser = new OperationDispatcher(6);
    public static final OperationDispatcher binaryImageParser = new OperationDispatcher(7);
    public static final OperationDispatcher ignoringCallback = new OperationDispatcher(8);
    public static final OperationDispatcher sdkVersionReader = new OperationDispatcher(9);

    /**
     * Kinds 0, 1, 3 and 4 have their own branches; every other kind, not only 5, reaches the
     * crash-report encoding in the default branch.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(((SupportSQLiteDatabase) obj).inTransaction());
            case 1:
                // Runs the statement as an insert and returns the row id it yields, boxed as a
                // Long.
                return Long.valueOf(((SupportSQLiteStatement) obj).executeInsert());
            case 3: {
                Throwable it = (Throwable) obj;
                // Wraps the timeout cause in a SynchronizationException, so this branch never
                // returns a value.
                throw new SynchronizationException("Timed out while trying to open db.", it);
            }
            case 4: {
                Cursor cursor = (Cursor) obj;
                // Reads only the first column of the next row; an empty cursor gives null rather
                // than a number.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return null;
            }
            default: {
                CrashReport report = (CrashReport) obj;
                JsonCodecs transform = ReportSender.TRANSFORM;
                String json = transform.toJson(report);
                // The JSON is encoded as UTF-8, so a character such as é becomes two bytes while
                // ASCII stays one byte each.
                Charset charsetForName = Charset.forName("UTF-8");
                byte[] bytes = json.getBytes(charsetForName);
                return bytes;
            }
        }
    }

    /**
     * Logs every throwable it receives, whatever the kind.
     */
    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Logger2.error(throwable);
    }

    /**
     * Kind 6 reads any JSON value through the shared reader; every other kind expects a
     * binary-image object.
     */
    @Override
    public final Object readFrom(JsonReader reader) throws IOException {
        switch (this.kind) {
            case 6:
                return JsonCodecs.readValue(reader);
            default: {
                reader.beginObject();
                String name = null;
                String uuid = null;
                Long size = null;
                Long baseAddress = null;
                // Keys may arrive in any order, unknown keys are skipped, and a repeated key keeps
                // its last value.
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (key) {
                        case "baseAddress":
                            baseAddress = Long.valueOf(reader.nextLong());
                            break;
                        case "size":
                            size = Long.valueOf(reader.nextLong());
                            break;
                        case "name":
                            name = reader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        case "uuid":
                            // The optional uuid arrives as Base64 without line wraps; it is
                            // decoded to bytes and then to text using the crash report charset.
                            uuid = new String(Base64.decode(reader.nextString(), Base64.NO_WRAP), CrashReport.CHARSET);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // All missing required fields go into one message. If only name is present, the
                // message reads "Missing required properties: baseAddress size".
                String missing = "";
                if (baseAddress == null) {
                    missing = " baseAddress";
                }
                if (size == null) {
                    missing = Intrinsics.stringPlus(missing, " size");
                }
                if (name == null) {
                    missing = Intrinsics.stringPlus(missing, " name");
                }
                if (missing.isEmpty()) {
                    return new BinaryImage(baseAddress.longValue(), size.longValue(), name, uuid, null);
                }
                throw new IllegalStateException(Intrinsics.stringPlus("Missing required properties:", missing));
            }
        }
    }

    /**
     * Returns the app's target SDK version as text, such as "33", or an empty string when no
     * application info is available.
     */
    @Override
    public final String extract(Object context) {
        ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    /**
     * Any scheduling outcome, including an error, is dropped.
     */
    @Override
    public final void onSchedule(Exception exc) {
    }

    public OperationDispatcher(int kind) {
        this.kind = kind;
    }
}
