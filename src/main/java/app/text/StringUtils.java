package app.text;

public final class StringUtils {
    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        // trim strips only characters up to the space, so a non-breaking space is not blank.
        return text == null || text.trim().isEmpty();
    }
}
