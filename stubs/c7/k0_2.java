// Stands in for Play Core asset delivery's internal session store: pack sessions by session id.
package c7;

import java.util.HashMap;
import java.util.Map;

public class k0_2 {
    public final Map<Integer, h0_2> e = new HashMap<>();
}
