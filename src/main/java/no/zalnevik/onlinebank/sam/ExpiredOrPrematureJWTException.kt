/*
 * Plain Exception subclass with no message, cause or extra fields.
 */
package no.zalnevik.onlinebank.sam

class ExpiredOrPrematureJWTException : Exception()
