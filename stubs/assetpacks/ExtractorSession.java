// Stands in for Play Core asset delivery's internal pack session: its id and its pack (with the pack's name).
package assetpacks;

public class ExtractorSession {
    public int sessionId;
    public Pack pack = new Pack();

    public static class Pack {
        public String name;
    }
}
