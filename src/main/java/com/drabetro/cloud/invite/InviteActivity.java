package com.drabetro.cloud.invite;

import com.drabetro.cloud.activities.PlainScreenActivity;

/**
 * Inviting friends.
 */
public class InviteActivity extends PlainScreenActivity {
}
