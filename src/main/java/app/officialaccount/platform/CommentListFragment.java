/*
 * Lists the member's comments, or comment notices when the "flag" argument is "notice", in a
 * pull-to-refresh list that loads further pages as the user scrolls. loadData fetches one page at
 * a time, guarded by the loading view's busy flag. The page field is the cursor, and firstLoad
 * chooses between the full-screen loading view and a fetch that keeps the rows visible. Each
 * successful reply records the refresh time shown in the list header. The fragment also receives
 * Comment events from EventBus between initData and onDestroy, and outside notice mode it reloads
 * from page 1 when one arrives.
 */
package app.officialaccount.platform;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.CommentRespEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.valdanix.akesu.R;
import com.sohu.cyan.android.sdk.entity.Comment;

import de.greenrobot.event.EventBus;

public class CommentListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private LoadingView loadingView;

    private int page = 1;
    private int pageSize = 15;
    private CommentAdapter adapter;
    /**
     * True until a non-empty page arrives, and set back to true whenever page 1 comes back empty
     * or fails, so the next attempt covers the list with the loading view again.
     */
    private boolean firstLoad = true;
    private String flag;
    /**
     * Preference key under which the last refresh time is stored in seconds.
     */
    private String lastUpdateKey = "comments_notice";
    private long lastUpdateTime;

    /**
     * Ends both pull indicators; the refresh time is saved only when save is true, which the
     * success path passes and the failure path does not.
     */
    private void refreshComplete(boolean save) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (save) {
            saveRefreshTime();
        }
    }

    private void loadData() {
        if (loadingView.isLoading()) {
            return;
        }
        // Only a first load covers the list with the loading view; later loads just mark it busy
        // so the existing rows stay on screen.
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().requestNoticeCommentList(AccountUtils.getMemberId(currentActivity), flag, page, pageSize,
                CommentRespEntity.class, new CmsSubscriber<CommentRespEntity>(currentActivity) {
                    @Override
                    public void onSuccess(CommentRespEntity respEntity) {
                        refreshComplete(true);
                        // An empty first page shows no-data; an empty later page keeps the rows
                        // and the page number, so the next scroll asks for the same page.
                        if (isEmpty(respEntity)) {
                            if (page == 1){
                                firstLoad = true;
                                loadingView.showNoData();
                            }
                            loadingView.setIsLoading(false);
                            return;
                        }
                        firstLoad = false;
                        loadingView.stopLoading();
                        // Page 1 replaces the rows; e.g. after pages 1 and 2 were appended, a
                        // pull-down refresh clears both, adds the new first page and sets page to
                        // 2.
                        if (page == 1) {
                            adapter.clearList();
                        }
                        adapter.appendList(respEntity.comments);
                        page++;
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshComplete(false);
                        // A failed first page shows the retry view, whose handler restarts at page
                        // 1; a failed later page keeps the rows, ends the busy state through
                        // stopLoading and leaves page unchanged.
                        if (page == 1) {
                            firstLoad = true;
                            loadingView.showLoadFailed();
                        } else {
                            firstLoad = false;
                            loadingView.stopLoading();
                        }
                    }
                });
    }

    private boolean isEmpty(CommentRespEntity respEntity) {
        return respEntity == null || respEntity.comments == null || respEntity.comments.size() == 0;
    }

    protected void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System
                .currentTimeMillis());
        // Stored in whole seconds, e.g. 12,345 ms becomes 12, while the header label comes from
        // the millisecond clock read just before.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(lastUpdateKey,
                lastUpdateTime);
        listView.setLastUpdatedLabel(label);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // onUpdateUI is found by its name
        EventBus.getDefault().register(this, "onUpdateUI",
                Comment.class);
        // Without arguments flag stays null, which initView treats as not being notice mode and
        // onUpdateUI as a reason to reload.
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {

            @Override
            public void onFailedClick() {
                page = 1;
                loadData();

            }
        });
        listView = findView(R.id.my_comment_listview);
        // Load-more comes from scrolling rather than a pull-up gesture; onPullUpToRefresh then
        // fetches the current page without resetting it.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        adapter = new CommentAdapter(currentActivity);
        listView.getRefreshableView().setAdapter(adapter);
        // Notice mode for the adapter is decided from flag, the value read from the arguments in
        // initData.
        adapter.setIsNotice("notice".equals(flag));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this, Comment.class);
    }

    /**
     * Receives each posted Comment; in notice mode the event is ignored, otherwise the list
     * restarts at page 1, and loadData returns at once if a request is already running.
     */
    public void onUpdateUI(Comment comment) {
        if ("notice".equals(flag)) {
            return;
        }
        page = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBases<ListView> refreshView) {
        // A pull during a request is dropped here, so that request's reply keeps its own page.
        if (loadingView.isLoading()) {
            return;
        }
        page = 1;
        loadData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // No page reset here: page already points past the last page appended, e.g. 3 after pages
        // 1 and 2 loaded.
        loadData();

    }

}
