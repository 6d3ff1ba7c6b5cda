package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's fragments: currentActivity is set and initData runs when the fragment is
 * created; the view of getLayoutId is inflated, then initView and afterViewInit run. With lazy load
 * on, afterViewInit waits until the fragment is first shown to the user.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;
    protected ImageLoader imageLoader;
    /** True when the page's second navigation bar sits at the top of the screen. */
    protected boolean secondNavIsTop;
    protected View rootView;
    private boolean enableLazyLoad;
    private boolean viewInitDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = getActivity();
        imageLoader = ImageLoader.getInstance();
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewInitDone = false;
        initView(rootView);
        if (!enableLazyLoad || getUserVisibleHint()) {
            runAfterViewInit();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            runAfterViewInit();
        }
    }

    private void runAfterViewInit() {
        if (!viewInitDone) {
            viewInitDone = true;
            afterViewInit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public void setEnableLazyLoad(boolean enableLazyLoad) {
        this.enableLazyLoad = enableLazyLoad;
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /** Called by a tab host when this fragment's tab is selected. */
    public void onTabResumeFragment() {
    }

    /** Called by a tab host when this fragment's tab is left. */
    public void onTabPauseFragment() {
    }
}
