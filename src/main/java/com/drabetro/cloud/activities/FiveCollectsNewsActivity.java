package com.drabetro.cloud.activities;

/**
 * The member's favourites.
 */
public class FiveCollectsNewsActivity extends PlainScreenActivity {
}
