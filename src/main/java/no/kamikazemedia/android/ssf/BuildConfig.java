package no.kamikazemedia.android.ssf;

/** The build's constants, as the Android build would generate them for the "mobilbank" flavour. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "no.kamikazemedia.android.ssf";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mobilbank";
    public static final int VERSION_CODE = 635;
    public static final String VERSION_NAME = "7.7.6";
}
