package com.drabetro.cloud.activities;

/**
 * The important-news list.
 */
public class FiveImportNewsActivity extends PlainScreenActivity {
}
