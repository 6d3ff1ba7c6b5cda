package com.drabetro.cloud.activities;

/**
 * The text size setting.
 */
public class TextSizeActivity extends PlainScreenActivity {
}
