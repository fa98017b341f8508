// Stands in for play-services-auth-api-phone's internal parcel helper (its class marker only).
package smsretriever;

public final class ParcelHelper {
    public static int marker;
}
