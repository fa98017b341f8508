/*
 * Login and push methods, each carrying a fixed backendName string, such as ANDROID:PIN.
 */
package no.zalnevik.onlinebank.sam

enum class LoginMethod(val backendName: String) {
    LOGIN_PIN("ANDROID:PIN"),
    LOGIN_BIOMETRIC("ANDROID:BIOMETRIC"),
    UNKNOWN("ANDROID:UNKNOWN"),
    PUSH_PIN("PUSH:ANDROID:PIN"),
    PUSH_BIOMETRIC("PUSH:ANDROID:BIOMETRIC")
}
