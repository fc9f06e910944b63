package au.com.veltelor.android.beautifulcontractiontimer.app.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(final String text) {
        // trim drops characters up to U+0020, so "\t \n" counts as blank.
        return text == null || text.trim().isEmpty();
    }
}
