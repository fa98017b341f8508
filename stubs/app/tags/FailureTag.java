// Stands in for a play-services-tasks internal overload marker of the listener runnables (named only).
package app.tags;

public final class FailureTag {
}
