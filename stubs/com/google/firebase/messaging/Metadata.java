// Stands in for firebase-messaging's internal metadata: the sender id the token requests are made for.
package com.google.firebase.messaging;

public final class Metadata {
    public static String getDefaultSenderId(String senderId) {
        return senderId;
    }
}
