package sys.survey;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
