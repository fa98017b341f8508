/*
 * Supplies the SQLite open helper to code that needs database access.
 */
package app.util;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface OpenHelperProvider {
    SupportSQLiteOpenHelper getOpenHelper();
}
