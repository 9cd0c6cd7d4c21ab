package dravenia.dravenia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
