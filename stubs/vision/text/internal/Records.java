// Stand-ins for ML Kit's internal vision telemetry records (not served) that this package's encoders cast to, and
// the parcel DataParcelCreator reads.
package vision.text.internal;

final class DeviceRecord { }
final class EventRecord { }
final class FrameRecord { }
final class ImageRecord { }
final class LanguageRecord { }
final class ResultRecord { }
final class ScanRecord { }

final class DataParcel {
    final int first;
    final int second;
    final int third;
    final int fourth;
    final long value;

    DataParcel(int first, int second, int third, int fourth, long value) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.value = value;
    }
}
