// Stands in for ML Kit's MlKitContext (ML Kit is not served): its components by class.
package z8;

public class i_2 {
    private static final i_2 INSTANCE = new i_2();

    public static i_2 c() {
        return INSTANCE;
    }

    public <T> T a(Class<T> component) {
        try {
            return component.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
