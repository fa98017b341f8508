// Stands in for datatransport's package-private SQLiteEventStore.Function: a step run on a database or cursor.
package function;

public interface Action {
    Object transform(Object receiver);
}
