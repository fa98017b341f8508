// Stands in for Crashlytics' native component (not served).
package nativecomponent;

public interface CrashlyticsNativeComponent {
}
