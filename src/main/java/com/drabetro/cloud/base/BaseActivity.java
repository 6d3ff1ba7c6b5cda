package com.drabetro.cloud.base;

/**
 * Base of the app's full screens.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
