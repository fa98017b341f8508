// Stands in for Play Core asset delivery's internal session store: pack sessions by session id.
package assetpacks;

import java.util.HashMap;
import java.util.Map;

public class ExtractorSessionStore {
    public final Map<Integer, ExtractorSession> sessions = new HashMap<>();
}
