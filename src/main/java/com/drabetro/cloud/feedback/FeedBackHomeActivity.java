package com.drabetro.cloud.feedback;

import com.drabetro.cloud.activities.PlainScreenActivity;

/**
 * The member's feedback.
 */
public class FeedBackHomeActivity extends PlainScreenActivity {
}
