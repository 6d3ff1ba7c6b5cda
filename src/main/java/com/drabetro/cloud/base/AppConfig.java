package com.drabetro.cloud.base;

/**
 * Paths the application sets at start.
 */
public class AppConfig {
    /** Folder (ending in "/") where photos for the avatar are kept. */
    public static String IMAGE_FLODER_PATH;
}
