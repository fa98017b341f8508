// Stands in for firebase-components' Provider of a deferred component (firebase-components is not on the class path).
package deferred;

public interface ValueProvider {
    Object get();
}
