package app.utils;

public class StringUtil {

    /** A title for one list row: line breaks and runs of spaces become one space, ends trimmed. */
    public static String formatTitle(String title) {
        return title == null ? "" : title.replaceAll("\\s+", " ").trim();
    }
}
