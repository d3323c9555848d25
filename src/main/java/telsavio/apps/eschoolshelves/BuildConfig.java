package telsavio.apps.eschoolshelves;

public final class BuildConfig {
    public static final String APPLICATION_ID = "telsavio.apps.eschoolshelves";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 840000;
    public static final String VERSION_NAME = "4.5.0";
}
