/*
 * Runs one SQL string, fixed at construction, against a database in one of three ways. Kind 0
 * calls SupportSQLiteDatabase.execSQL. Any other kind compiles the string on a raw SQLiteDatabase
 * and then deletes events with 16 or more attempts. runWith executes the string on the
 * SupportDatabase returned by the provider.
 */
package app.util;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import database.SupportDatabase;
import function.Action;
import javax.inject.Provider;
import inject.TaskRunner;
import persistence.TransportContextStore;

public final class SqlExecutor implements
        Action, TransportContextStore.Transaction, TaskRunner.Callback {

    public SqlExecutor(String sql, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.sql = sql;
        } else {
            this.sql = sql;
        }
    }
    public final String sql;
    public final int kind;

    @Override
    public Object transform(Object t) {
         switch (this.kind) {
             case 0:
                 SupportSQLiteDatabase sqLiteDatabase = (SupportSQLiteDatabase) t;
                 sqLiteDatabase.execSQL(this.sql);
                 return null;

             default:
                 SQLiteDatabase db = (SQLiteDatabase) t;
                 db.compileStatement(this.sql).execute();
                 // Runs after the given statement for every non-zero kind, removing events whose
                 // attempt count reached 16.
                 db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                 return null;
         }
    }

    @Override
    public void runWith(Provider runner) {
        ((SupportDatabase) runner.get()).execute(this.sql);
    }
}
