package com.drabetro.cloud.officialaccount.activity;

import com.drabetro.cloud.activities.PlainScreenActivity;

/**
 * An official account's page (extra "accountid"); only its title so far.
 */
public class PublicPlatformDetailActivity extends PlainScreenActivity {
}
