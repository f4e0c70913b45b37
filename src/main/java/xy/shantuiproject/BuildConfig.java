package xy.shantuiproject;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
