// Stands in for play-services-auth-api-phone's internal parcel helper (its class marker only).
package d5;

public final class e_2 {
    public static int a;
}
