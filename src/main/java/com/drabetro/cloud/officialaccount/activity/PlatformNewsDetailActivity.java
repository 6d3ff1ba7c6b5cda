package com.drabetro.cloud.officialaccount.activity;

import com.drabetro.cloud.activities.PlainScreenActivity;

/**
 * An official account's article (extras "contentid", "pageSource"); only its title so far.
 */
public class PlatformNewsDetailActivity extends PlainScreenActivity {
}
