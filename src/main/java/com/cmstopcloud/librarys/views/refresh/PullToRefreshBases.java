/*
 * Stacks a hidden header, the subclass's list and a hidden footer in a vertical LinearLayout, and
 * turns drags into refresh and load events. onInterceptTouchEvent claims a gesture once it moves
 * past the touch slop at an edge of the list. onTouchEvent then sizes the header to half the
 * finger's travel and, on release, starts a refresh, a load or nothing. The pullDownRefreshing and
 * pullUpLoading flags block repeated starts and stay set until the caller calls the matching
 * complete method, which also hides the header or footer.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.akesu.R;

/**
 * A refresh header, the refreshable list and a loading footer, one under the other. Dragging the
 * list down from its top past the header's height starts a pull-down refresh; reaching the end of
 * the list (scroll load) or dragging up at the end (pull load) starts a pull-up load while there
 * is more data. Each stays on until the caller reports it complete.
 */
public abstract class PullToRefreshBases<V extends View> extends LinearLayout {
    private final V refreshableView;
    private final View headerView;
    private final TextView hintView;
    private final TextView timeView;
    protected final TextView footerView;
    /**
     * 60 dp in pixels, for example 180 at density 3. It is both the release threshold and the
     * header's height while refreshing.
     */
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<V> onRefreshListener;
    /**
     * Drag-up loading is on by default; scroll loading stays off until it is enabled.
     */
    private boolean pullLoadEnabled = true;
    private boolean scrollLoadEnabled;
    /**
     * Once the caller sets this to false, startPullUpLoad does nothing, whether the load was
     * triggered by scrolling or by dragging.
     */
    private boolean hasMoreData = true;
    private boolean pullDownRefreshing;
    private boolean pullUpLoading;
    /**
     * Set during interception. While it is true, onTouchEvent handles the gesture instead of
     * LinearLayout.
     */
    private boolean dragging;
    /**
     * Where the finger went down. Both the intercept test and the header offset measure from here.
     */
    private float downY;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.pull_refresh_header, this, false);
        hintView = headerView.findViewById(R.id.pull_refresh_hint);
        timeView = headerView.findViewById(R.id.pull_refresh_time);
        headerView.setVisibility(GONE);
        addView(headerView);
        refreshableView = createRefreshableView(context);
        // Height 0 with weight 1 gives the list all the space the header and footer don't use.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = (TextView) inflater.inflate(R.layout.pull_refresh_footer, this, false);
        footerView.setVisibility(GONE);
        addView(footerView);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract V createRefreshableView(Context context);

    public V getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<V> listener) {
        onRefreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(String label) {
        timeView.setText(getResources().getString(R.string.pull_refresh_last_updated, label));
    }

    /** Starts a pull-down refresh after the delay; the header simply appears. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The refresh is posted to this view's queue, so it starts on the UI thread; if a refresh
        // is already running, startPullDownRefresh drops it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefresh();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Until this is called, further pull-down refreshes are ignored and no drags are
        // intercepted at all.
        pullDownRefreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        pullUpLoading = false;
        footerView.setVisibility(GONE);
    }

    /** Subclasses call this when a scroll of their list stops with the last item shown. */
    protected void onScrolledToEnd() {
        // Only the scroll-load setting matters here; pullLoadEnabled controls dragging alone.
        if (scrollLoadEnabled) {
            startPullUpLoad();
        }
    }

    private void startPullDownRefresh() {
        if (pullDownRefreshing) {
            return;
        }
        pullDownRefreshing = true;
        // The header is shown at its full height with the refreshing hint, whatever height the
        // drag had left it at.
        showHeader(headerHeight, R.string.pull_refresh_refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startPullUpLoad() {
        // A load already running or the lack of more data ends the call, so the listener hears of
        // each load once.
        if (pullUpLoading || !hasMoreData) {
            return;
        }
        pullUpLoading = true;
        footerView.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void showHeader(int height, int hintRes) {
        // The existing layout params are changed in place; they exist because the header was added
        // to this layout in the constructor.
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        hintView.setText(hintRes);
        headerView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture resets dragging, so a drag that ended earlier doesn't carry over.
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pullDownRefreshing) {
            float dy = ev.getY() - downY;
            // With a touch slop of 24 px, a 30 px downward move while the list can't scroll up is
            // intercepted. A 30 px upward move is intercepted only when the list can't scroll
            // further down and pullLoadEnabled is set.
            dragging = (dy > touchSlop && !refreshableView.canScrollVertically(-1))
                    || (pullLoadEnabled && dy < -touchSlop && !refreshableView.canScrollVertically(1));
        }
        // Once this returns true, later events come to onTouchEvent and the list receives a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's travel, so the header follows with some resistance.
        int offset = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only downward drags resize the header; an upward drag shows no feedback while
                // the finger moves.
                if (offset > 0) {
                    // With a header height of 180, a 300 px drag gives an offset of 150 and the
                    // pull hint, while 400 px gives 200 and the release hint.
                    showHeader(offset, offset >= headerHeight
                            ? R.string.pull_refresh_release : R.string.pull_refresh_pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The header is hidden on every release; a refresh that starts shows it again at
                // full height.
                headerView.setVisibility(GONE);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight) {
                    startPullDownRefresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullLoadEnabled && -offset >= headerHeight) {
                    startPullUpLoad();
                }
                return true;
            default:
                // Other actions, such as a second finger, are consumed so the list doesn't act on
                // them mid-drag.
                return true;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }
}
