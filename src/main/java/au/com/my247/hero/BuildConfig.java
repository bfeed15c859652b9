package au.com.my247.hero;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
