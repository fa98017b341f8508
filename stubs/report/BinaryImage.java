// Stands in for Crashlytics' report model (not served): a binary image of a native crash (named only).
package report;

public final class BinaryImage {
    public BinaryImage(long baseAddress, long size, String name, String uuid, Object unused) {
    }
}
