// Stands in for ML Kit's internal logger (ML Kit is not served): a logger by library name (named only).
package com.google.mlkit.vision.text.internal;

public final class MlKitLogger {
    private MlKitLogger() {
    }

    public static MlKitLogger getLogger(String libraryName) {
        return new MlKitLogger();
    }
}
