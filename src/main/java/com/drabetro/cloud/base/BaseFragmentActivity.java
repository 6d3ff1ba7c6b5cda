package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Base of the app's screens: sets the content view from getLayoutId, then runs initData, initView
 * and afterViewInit in that order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity activity;
    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        imageLoader = ImageLoader.getInstance();
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /** Told which of the requested permissions were refused; an empty list means all were granted. */
    public interface PermissionCallback {
        void noPermission(List<String> permissions);
    }
}
