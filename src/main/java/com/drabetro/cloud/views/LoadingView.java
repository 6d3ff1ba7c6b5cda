/*
 * Inflates one layout holding three states and switches among them through a single private
 * method, so at most one state is visible and the whole cover disappears when none is. An
 * isLoading flag travels with the states: only the loading state sets it true, and setIsLoading
 * changes it without touching what is shown.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valdanix.akesu.R;

/**
 * Covers a list while its first page loads, and shows the empty or the failed state in its place.
 * A tap on the failed state is reported to the OnFailedClickListener. Several names serve each
 * state, as the screens call them.
 */
public class LoadingView extends FrameLayout {

    private final View loadingState;
    private final View emptyState;
    private final View failedState;
    private boolean isLoading;
    private OnFailedClickListener failedClickListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        loadingState = findViewById(R.id.loading_progress);
        emptyState = findViewById(R.id.loading_empty);
        failedState = findViewById(R.id.loading_failed);
        // The listener is looked up at tap time, so it may be set after construction.
        failedState.setOnClickListener(v -> {
            if (failedClickListener != null) {
                failedClickListener.onFailedClick();
            }
        });
        // Being clickable, the cover takes taps itself, so they do not reach the list beneath it.
        setClickable(true);
    }

    /**
     * Shows the given state and hides the other two; a null state hides the whole cover. It also
     * records whether a load is running.
     */
    private void show(View state, boolean loading) {
        isLoading = loading;
        setVisibility(state == null ? GONE : VISIBLE);
        loadingState.setVisibility(state == loadingState ? VISIBLE : GONE);
        emptyState.setVisibility(state == emptyState ? VISIBLE : GONE);
        failedState.setVisibility(state == failedState ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(loadingState, true);
    }

    public void startLoading() {
        showLoading();
    }

    /** Marks a load in flight without covering the list. */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void stopLoading() {
        // Null hides the cover and clears the loading flag.
        show(null, false);
    }

    public void hideLoading() {
        stopLoading();
    }

    public void finishLoading() {
        stopLoading();
    }

    public void loadFinished() {
        stopLoading();
    }

    public void showLoadSuccess() {
        stopLoading();
    }

    public void showEmpty() {
        show(emptyState, false);
    }

    public void loadEmpty() {
        showEmpty();
    }

    public void showNoData() {
        showEmpty();
    }

    public void showFailed() {
        show(failedState, false);
    }

    public void showLoadFailed() {
        showFailed();
    }

    public void loadFailed() {
        showFailed();
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        failedClickListener = listener;
    }

    public interface OnFailedClickListener {
        void onFailedClick();
    }
}
