package com.drabetro.cloud.politicalofficialaccount.activity;

import com.drabetro.cloud.activities.PlainScreenActivity;

/**
 * The member's questions to government accounts.
 */
public class POAMyConsultActivity extends PlainScreenActivity {
}
