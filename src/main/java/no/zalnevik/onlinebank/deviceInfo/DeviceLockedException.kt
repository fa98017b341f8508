/*
 * Defines an exception type with no message, cause or state of its own.
 */
package no.zalnevik.onlinebank.deviceInfo

class DeviceLockedException : Exception()
