package common.app.ui.utils;

/**
 * Colour values as text.
 */
public class ColorUtils {

    /** "#RRGGBB" of a colour; alpha is dropped. */
    public static String formatColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
