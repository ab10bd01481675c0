package bc.gn.volume.booster;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "bc.gn.volume.booster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "universal";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
}
