/*
 * Inserts entities through one shared compiled statement: a subclass fills the statement in bind,
 * and insert or insertAll acquire it, bind, execute, then release it.
 */
package app.util;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends androidx.room.SharedSQLiteStatement {
    public abstract void bind(SupportSQLiteStatement statement, T entity);

    public EntityInsertionAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    public final void insert(T entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    /**
     * The same statement is rebound for each entity, giving one row per entity, and it is released
     * even if an insert throws partway through.
     */
    public final void insertAll(Iterable<? extends T> entities) {
        SupportSQLiteStatement stmt = acquire();
        try {
            for (T entity : entities) {
                bind(stmt, entity);
                stmt.executeInsert();
            }
        } finally {
            release(stmt);
        }
    }
}
