package api;

/** The application's component: what ApplicationSSF hands out as mainComponent. */
public interface Injector {
}
