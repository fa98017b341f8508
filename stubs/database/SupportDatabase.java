// Stands in for the deferred component that SqlExecutor hands its statement to (not served).
package database;

public interface SupportDatabase {
    void execute(String sql);
}
