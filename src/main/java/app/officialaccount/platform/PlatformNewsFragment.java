/*
 * Shows paged home-page items for the official accounts in a pull-to-refresh list and opens a
 * detail screen when an item is tapped. loadPage sends every request: pull-down and the loading
 * view's retry reset pageNo to 1, scroll loading keeps the current page, and appendResult advances
 * pageNo after each successful page. When a reply carries recommended accounts, one extra item of
 * content type -117 is appended and paging stops. A KeyConcernEvent later reads those accounts'
 * ids into accountIds and reloads page 1 with them; location callbacks fill locationName, which
 * goes with each request.
 */
package app.officialaccount.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.KeyConcernEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.valdanix.akesu.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.trs.ta.entity.TRSExtrasBuilder;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import app.cloud.main.adapter.PlatformAdapter;
import app.cloud.main.utils.ClickStatistics;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 平台首页非特别关注
 */
public class PlatformNewsFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerAdapter.OnItemClickListener, TencentLocationListener {
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformAdapter adapter;
    /**
     * Stored in seconds, not milliseconds.
     */
    private long lastRefreshTime;
    private LoadingView loadingView;
    private MenuChildEntity menuEntity;
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Chooses between the full-screen loading indicator and a silent busy flag, so later pages
     * keep the list visible.
     */
    private boolean firstPage = true;
    private String longitude, latitude;
    private TencentLocationManager mLocationManager;
    private String pageSource;
    private String locationName;
    /**
     * Sent with the next request and reset to "" once a reply succeeds.
     */
    private String accountIds;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xj_platform;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // pageSource is only forwarded to the detail screen in openDetail.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        pageSource = getArguments().getString("pageSource");
        EventBus.getDefault().register(this, "keyConcern", KeyConcernEvent.class);
        // Reads menuEntity, so it must come after the argument read above.
        reportPageEvent();
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry always restarts from the first page.
                pageNo = 1;
                loadPage();
            }
        });
        refreshView = findView(R.id.public_platform);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // The pull-up gesture is off; loading more starts from scrolling instead.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        //下拉刷新，上拉加载
        refreshView.setOnRefreshListener(this);
        //监听滑动事件
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

        adapter = new PlatformAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadPage();
    }

    /**
     * 加载程序入口
     */
    public void loadPage() {
        // Both branches below set the loading flag, so a second call during a request returns
        // here.
        if (loadingView.isLoading()) {
            return;
        }
        if (firstPage) {
            loadingView.startLoading();
        } else {
            loadingView.setIsLoading(true);
        }

        CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity),
                locationName,accountIds, pageNo,
                pageSize, PlatformEntity.class, new CmsSubscriber<PlatformEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformEntity platformEntity) {
                        // Runs first so the pull header resets even when the reply turns out
                        // empty.
                        finishRefresh(true);
                        firstPage = false;
                        accountIds="";
                        // The empty view appears only when both the list and the recommendations
                        // are empty; e.g. 0 items with 2 recommended accounts still shows one
                        // recommendation item.
                        if (platformEntity.getList().getData().size() == 0&& (platformEntity.getFirst_recommend()==null || platformEntity.getFirst_recommend().size()==0)) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.stopLoading();
                            appendResult(platformEntity);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        finishRefresh(false);
                        // A failed first page shows the retry view; a failed later page keeps the
                        // list, and since pageNo is unchanged the next scroll asks for the same
                        // page.
                        if (pageNo == 1) {
                            firstPage = true;
                            loadingView.showFailed();
                        } else {
                            firstPage = false;
                            accountIds="";
                            loadingView.stopLoading();
                        }
                    }
                });
    }

    private void appendResult(PlatformEntity platformEntity) {
        if (platformEntity == null) {
            return;
        }
        // Recommendations become one extra item at the end of the list; paging is switched off
        // because buildAccountIds expects that item to stay last.
        if (platformEntity.getFirst_recommend()!=null && platformEntity.getFirst_recommend().size()>0 ){
            PlatformItem item = new PlatformItem();
            item.setContent_type(-117);
            platformEntity.getList().setNextpage(false);
            item.setFirst_recommend(platformEntity.getFirst_recommend());
            platformEntity.getList().getData().add(item);
        }
        // Page 1 replaces the list instead of extending it.
        if (pageNo == 1) {
            adapter.clear();
        }
        adapter.appendToList(platformEntity.getList().getData());
        // Advanced only after a successful append, so the next scroll asks for the following page.
        pageNo++;
        refreshView.setHasMoreData(platformEntity.getList().isNextpage());
    }

    private void finishRefresh(boolean isSuccess) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess) {
            updateRefreshTime();
        }
    }

    private void updateRefreshTime() {
        String lastFreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        // Saves the refresh time in seconds under this key.
        XmlUtils.getInstance(currentActivity).saveKey("XJ_PLATFORM_FRAGMENT", lastRefreshTime);
        refreshView.setLastUpdatedLabel(lastFreshTime);
    }

    @Override
    public void itemClick(int position, View view) {
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            // Items of view type 6 or 7 do not open a detail screen.
            if (adapter.getCustomViewType(position) == 6 || adapter.getCustomViewType(position) == 7) {
                return;
            }
            PlatformItem platformItem = adapter.getList().get(position);
            // Marked read before opening so the list shows it as read on return.
            platformItem.setIsReaded(1);
            ClickStatistics.markRead(currentActivity, view, "PLATFORM" + platformItem.getContentId());
            openDetail(platformItem.getContentId());
        }
    }

    private void openDetail(String contentId) {
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", contentId);
        intent.putExtra("pageSource", pageSource);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }


    public void keyConcern(KeyConcernEvent myConcern) {
        pageNo = 1;//重新拉取首页数据
        // Must run before loadPage so the ids go with the page-1 request.
        buildAccountIds();
        loadPage();
    }
    /**
     * Reads the last adapter item, where appendResult puts the recommended accounts, so the list
     * must be loaded. Ids are joined with commas and appended to accountIds, e.g. 3, 8 and 12 give
     * "3,8,12".
     */
    private void buildAccountIds() {
         List<PlatformDetailEntity> entityList = adapter.getList().get(adapter.getList().size() - 1).getFirst_recommend();
        for (int i=0;i<entityList.size();i++){
            if (i == entityList.size() - 1) {
                accountIds += entityList.get(i).getAccountId();
            }else {
                accountIds += (entityList.get(i).getAccountId() + ",");
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // A pull during a request is dropped here, so that request's reply keeps its own page.
        if (loadingView.isLoading()) {
            return;
        }
        // Pull-down always reloads from the first page, so appendResult clears the adapter first.
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Uses pageNo as appendResult last advanced it, e.g. 2 after the first page.
        loadPage();
    }


    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // Returning to the tab starts a pull refresh, which goes through onPullDownToRefresh and
        // reloads page 1.
        refreshView.doPullRefreshing(true, 500);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses the shared video player when the fragment leaves view; the tab pause below does
        // the same.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Only a successful fix is used; other results are ignored and updates continue.
        if (error == TencentLocation.ERROR_OK) {
            longitude = Double.toString(location.getLongitude());
            latitude = Double.toString(location.getLatitude());
            // The value "Unknown" becomes empty, so a known city with an unknown street number
            // gives the city name alone.
            String city = "Unknown".equals(location.getCity()) ? "" : location.getCity();
            String street_no = "Unknown".equals(location.getStreetNo()) ? "" : location.getStreetNo();
            locationName = city + street_no;
            // Posts the class object itself as the event.
            EventBus.getDefault().post(MenuChildEntity.class);
            // Stops updates after the first good fix.
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * 统计
     */
    private void reportPageEvent() {
        // Builds a statistics event; the classify id and name fall back to "" when no menu entity
        // was passed.
        TRSExtrasBuilder trsExtrasBuilder = new TRSExtrasBuilder()
                .eventName(currentActivity.getString(R.string.shi_liu_hao))
                .pageType(currentActivity.getString(R.string.shi_liu_hao)).objectType("C90")
                .classifyID(menuEntity != null ? menuEntity.getMenuid() + "" : "")
                .classifyName(menuEntity != null ? menuEntity.getName() : "");
        Map<String, Object> map = trsExtrasBuilder.build();
        com.trs.ta.d_2.a().onEvent("A0010", map);
    }
}
