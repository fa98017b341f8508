// Stands in for ML Kit's TextRecognizerOptions (ML Kit is not served): DEFAULT_OPTIONS, with no own executor.
package com.google.mlkit.vision.text.latin;

import java.util.concurrent.Executor;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    public Executor getExecutor() {
        return null;
    }

    /** The name the recogniser logs under. */
    public String getLoggingLibraryName() {
        return "play-services-mlkit-text-recognition";
    }
}
