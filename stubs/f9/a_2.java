// Stands in for ML Kit's TextRecognizerOptions (ML Kit is not served): DEFAULT_OPTIONS (c), no own executor (b).
package f9;

import java.util.concurrent.Executor;

public class a_2 {
    public static final a_2 c = new a_2();
    public final Executor b = null;

    /** The name the recogniser logs under. */
    public String a() {
        return "play-services-mlkit-text-recognition";
    }
}
