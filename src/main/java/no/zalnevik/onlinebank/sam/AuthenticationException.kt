/*
 * Exception with no message or cause and no data of its own.
 */
package no.zalnevik.onlinebank.sam

class AuthenticationException : Exception()
