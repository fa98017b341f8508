/*
 * Plain Exception subclass with no message, cause or state.
 */
package no.zalnevik.onlinebank.crypto

class ActivationLockedException : Exception()
