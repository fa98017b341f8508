// Stands in for ML Kit's MlKitContext (ML Kit is not served): its components by class.
package com.google.mlkit.common.sdkinternal;

public class MlKitContext {
    private static final MlKitContext INSTANCE = new MlKitContext();

    public static MlKitContext getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> component) {
        try {
            return component.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
