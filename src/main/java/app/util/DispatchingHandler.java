package app.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import components.Constants;
import io.reactivex.functions.Consumer;
import com.google.firebase.encoders.DataEncoder;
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

import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;
import no.zalnevik.onlinebank.widget.BalanceWidget;

/**
 * A single class whose behavior in each method is chosen by kind. Each method is meaningful only
 * for some kinds, and the constants name one instance per kind.
 */
public final class DispatchingHandler implements
        Action, TransportContextStore.Transaction, LibraryVersionComponent.VersionExtractor,
        TaskRunner.Callback,
        JsonCodecs.JsonAdapter, Consumer {
    public static final DispatchingHandler PATH_GETTER = new DispatchingHandler(0);
    public static final DispatchingHandler FATAL_HANDLER = new DispatchingHandler(1);

    public static final DispatchingHandler BLOB_READER = new DispatchingHandler(2);

    public static final DispatchingHandler LIST_READER = new DispatchingHandler(3);
    public static final DispatchingHandler STRING_TRANSFORM = new DispatchingHandler(4);
    public static final DispatchingHandler PAYLOAD_FACTORY = new DispatchingHandler(5);

    public static final DispatchingHandler FRAMES_READER = new DispatchingHandler(6);
    public static final DispatchingHandler NAME_PROVIDER = new DispatchingHandler(7);

    public static final DispatchingHandler ERROR_REPORTER = new DispatchingHandler(8);
    public static final DispatchingHandler SCHEDULER_TASK = new DispatchingHandler(9);


    @Override
    public Object transform(Object receiver) {
        // Kinds 0 and 1 are handled explicitly. Every other kind treats the receiver as a Cursor.
        switch (this.kind) {
            case 0:
                SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) receiver;
                return supportSQLiteDatabase.getPath();
            case 1:
                Throwable throwable = (Throwable) receiver;
                Logger2 logger = TransportContextStore.LOGGER;
                // Kind 1 always throws, with the received throwable as the cause.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable);
            default:
                Cursor cursor = (Cursor) receiver;
                Logger2 logger4 = TransportContextStore.LOGGER;
                ArrayList arrayList = new ArrayList();
                int i = 0;
                // Concatenates column 0 of every row in row order. For example, blobs of 3 and 5
                // bytes give an 8-byte array, and no rows give an empty array.
                while (cursor.moveToNext()) {
                    byte[] bArr = cursor.getBlob(0);
                    arrayList.add(bArr);
                    i += bArr.length;
                }
                // The first pass sums the lengths, so the result array is allocated once at its
                // exact size.
                byte[] bArr2 = new byte[i];
                int i3 = 0;
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    byte[] bArr3 = (byte[]) arrayList.get(i4);
                    System.arraycopy(bArr3, 0, bArr2, i3, bArr3.length);
                    i3 += bArr3.length;
                }
                return bArr2;
        }
    }

    @Override
    public void accept(Object t) {
        // Every kind logs the throwable through Logger2.
        switch (this.kind) {
            case 7:
                Throwable th = (Throwable) t;
                int state = CurrencyExchangeActivity.state;
                Logger2.logError(th);
                return;
            case 8:
                Logger2.logError((Throwable) t);
                return;
            default:
                Throwable th2 = (Throwable) t;
                int widgetState = BalanceWidget.state;
                Logger2.logError(th2);
                return;
        }
    }

    @Override
    public void runWith(Provider provider) {
        TaskRunner.Callback<Object> callback = Constants.CALLBACK;
    }

    @Override
    public Object readFrom(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 5:
                JsonReader reader = jsonReader;
                String str3 = null;
                DataEncoder serializer = JsonCodecs.SERIALIZER;
                // Kind 5 needs an object with "filename" and "contents". Other keys are skipped so
                // that unknown fields do not break parsing.
                reader.beginObject();
                byte[] bArr = null;

                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    Objects.requireNonNull(nextName);
                    if (nextName.equals("filename")) {
                        String nextString = reader.nextString();
                        Objects.requireNonNull(nextString, "Null filename");
                        str3 = nextString;
                    } else if (nextName.equals("contents")) {
                        // Flag 2 is Base64.NO_WRAP.
                        byte[] decode = Base64.decode(reader.nextString(), 2);
                        Objects.requireNonNull(decode, "Null contents");
                        bArr = decode;
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Each missing field's name is collected with a leading space. The exception is
                // thrown only if at least one field is missing.
                String str4 = str3 == null ? " filename" : "";
                if (bArr == null) {
                    str4 = Intrinsics.stringPlus(str4, " contents");
                }
                if (!str4.isEmpty()) {
                    throw new IllegalStateException(Intrinsics.stringPlus("Missing required properties:", str4));
                }
                return new ParsedEvent(str3, bArr, null);
            default:
                // All kinds other than 5 delegate to the generic reader.
                return JsonCodecs.readValue(jsonReader);
        }
    }

    @Override
    public String extract(Object o) {
        int i = Build.VERSION.SDK_INT;
        Context context = (Context) o;
        String str = "";
        // The features are checked in order and the first match wins. Automotive is only checked
        // on API 23 or later and embedded on API 26 or later. With no match the result is "".
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            str = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            str = "watch";
        } else if (i >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            str = "auto";
        } else if (i >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            str = "embedded";
        }
        return str;
    }

    public DispatchingHandler(int id) {
        this.kind = id;
    }

    public final int kind;

}
