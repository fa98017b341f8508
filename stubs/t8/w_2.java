// Stands in for firebase-messaging's internal metadata: the sender id the token requests are made for.
package t8;

public final class w_2 {
    public static String b(String senderId) {
        return senderId;
    }
}
