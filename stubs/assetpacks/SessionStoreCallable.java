// Stands in for Play Core asset delivery's internal callable over its session store (not served).
package assetpacks;

public interface SessionStoreCallable {
    Object call();
}
