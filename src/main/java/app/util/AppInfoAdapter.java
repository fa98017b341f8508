/*
 * Packs several small callbacks into one class, with the constructor's kind value choosing which
 * branch each interface method takes. The static constants are preset instances that each fix one
 * kind, so callers can pass a constant wherever any of the implemented interfaces is expected.
 * transform reads from databases, statements and cursors, and readFrom hands off to JsonCodecs.
 * accept and extract behave the same for every kind.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import function.Action;
import json.JsonCodecs;
import logging.Logger2;
import persistence.TransportContextStore;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class AppInfoAdapter implements Action,
        TransportContextStore.Transaction, LibraryVersionComponent.VersionExtractor,

        JsonCodecs.JsonAdapter, Consumer {

    /**
     * Kind 0: transform returns the attached-database list of a SupportSQLiteDatabase.
     */
    public static final AppInfoAdapter MIN_SDK_GETTER = new AppInfoAdapter(0);
    public static final AppInfoAdapter READY_CHECK = new AppInfoAdapter(1);
    public static final AppInfoAdapter ROW_COUNTER = new AppInfoAdapter(3);
    public static final AppInfoAdapter ATTACHED_DBS = new AppInfoAdapter(4);
    public static final AppInfoAdapter FLAG_READER = new AppInfoAdapter(5);
    public static final AppInfoAdapter MAX_SDK_READER = new AppInfoAdapter(6);
    public static final AppInfoAdapter RESULT_LOGGER = new AppInfoAdapter(7);
    public static final AppInfoAdapter ROW_TRANSFORM = new AppInfoAdapter(8);

    @Override
    public Object transform(Object receiver) {
         // Kind 2 has no case here, so it and kinds 4 to 8 all fall through to the default branch.
         switch (this.kind) {

             case 0:
                 SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) receiver;
                 return supportSQLiteDatabase.getAttachedDbs();
             case 1:
                 SupportSQLiteStatement supportSQLiteStatement = (SupportSQLiteStatement) receiver;
                 // Runs the compiled statement and returns the number of rows it changed, boxed as
                 // an Integer.
                 return supportSQLiteStatement.executeUpdateDelete();

             case 3:
                 Cursor cursor = (Cursor) receiver;
                 // Advances one row only. A cursor whose first row holds 5 returns 5L, and a
                 // cursor with no rows returns 0L rather than null.
                 return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
             default:
                 // Only reports whether the cursor had another row, moving it forward one step
                 // without reading any column.
                 return ((Cursor) receiver).moveToNext();
        }
    }

    @Override
    public void accept(Object receiver) {
         // Every instance casts the argument to a Retrofit Response, whatever its kind, so any
         // other type throws ClassCastException.
         Logger2.debug("success %b", ((retrofit2.Response) receiver).isSuccessful());
    }

    @Override
    public String extract(Object o) {
        Context context = (Context) o;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String minSdk;
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices and a null
        // ApplicationInfo both yield the empty string.
        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
            minSdk = String.valueOf(applicationInfo.minSdkVersion);
        } else {
            minSdk = "";
        }
        return minSdk;
    }

    public final int kind;
    public AppInfoAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object readFrom(JsonReader reader) throws IOException {
         // Kind 6 reads through JsonCodecs.readOptional, and every other kind uses
         // JsonCodecs.readValue.
         switch (this.kind) {
             case 6:
                 return JsonCodecs.readOptional(reader);
             default:
                return JsonCodecs.readValue(reader);
        }
    }
}
