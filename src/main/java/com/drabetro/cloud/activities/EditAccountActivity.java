package com.drabetro.cloud.activities;

/**
 * Editing the member's profile.
 */
public class EditAccountActivity extends PlainScreenActivity {
}
