package com.drabetro.cloud.activities;

/**
 * Closing the member's account.
 */
public class ConfirmCancellationActivity extends PlainScreenActivity {
}
