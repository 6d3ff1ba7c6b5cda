package com.drabetro.cloud.activities;

/**
 * About the app.
 */
public class AboutActivity extends PlainScreenActivity {
}
