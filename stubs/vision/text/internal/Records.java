// Stand-ins for ML Kit's internal vision telemetry records (not served) that this package's encoders cast to, and
// the parcel DataParcelCreator reads (named only).
package vision.text.internal;

final class DeviceRecord { }
final class EventRecord { }
final class FrameRecord { }
final class ImageRecord { }
final class LanguageRecord { }
final class ResultRecord { }
final class ScanRecord { }

final class DataParcel {
    DataParcel(int first, int second, int third, int fourth, long value) {
    }
}
