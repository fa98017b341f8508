// Stands in for Crashlytics' report model (not served): a binary image of a native crash.
package report;

public final class BinaryImage {
    public final long baseAddress, size;
    public final String name, uuid;

    public BinaryImage(long baseAddress, long size, String name, String uuid, Object unused) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }
}
