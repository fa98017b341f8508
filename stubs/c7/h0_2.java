// Stands in for Play Core asset delivery's internal pack session: its id (a) and its pack (c.a = pack name).
package c7;

public class h0_2 {
    public int a;
    public Pack c = new Pack();

    public static class Pack {
        public String a;
    }
}
