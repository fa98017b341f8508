// Stands in for a datatransport event-store callback that the served artifact keeps package-private.
package store;

public interface StoreCallback {
}
