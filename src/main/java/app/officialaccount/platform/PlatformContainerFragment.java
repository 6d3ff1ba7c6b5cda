/*
 * Decides which child fragment fills the fl_content area: PlatformNewsFragment when the member has
 * no subscriptions, SubscribedPlatformFragment when the subscription list has entries.
 * afterViewInit calls loadHomePage, which adds the news child on an empty home-page data list and
 * otherwise calls loadData to fetch the subscription list. EventBus events drive reloads:
 * keyConcern reruns loadHomePage, isrefresh reruns loadData, and openNew puts in a subscribed view
 * for one picked account while no subscribed list is shown. One Bundle, fragmentArgs, is reused
 * for every child, so keys put for an earlier child stay in it for later ones.
 */
package app.officialaccount.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.SubscribedPlatformFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.common.KeyConcernEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.valdanix.akesu.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlatformContainerFragment extends BaseFragment {
    private MenuChildEntity menuEntity;
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Set true when loadData shows the subscribed list and false whenever the news child is shown;
     * openNew builds a child only while it is false.
     */
    boolean hasSubscribed = false;
    /**
     * Recomputed on each non-empty loadData reply; when it stays false the current child is kept.
     */
    boolean listChanged = false;
    /**
     * Passed to every child through setArguments, so a child may receive both "entity" and
     * "att_entity".
     */
    Bundle fragmentArgs = new Bundle();
    BaseFragment currentFragment = null;
    FragmentManager childFragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Holds at most one entry, the account given to the last openNew that built a child.
     */
    List<PlatformDetailEntity> selectedItems = new ArrayList<>();
    /**
     * The subscription list last shown, compared entry by entry with each new reply so that an
     * identical list does not rebuild the child.
     */
    List<PlatformDetailEntity> subscribedItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.con_xj_platfrom_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each registration binds the public method of that name to one event type; all of them
        // are removed in onDestroy.
        EventBus.getDefault().register(this, "openNew", PlatformDetailEntity.class);
        EventBus.getDefault().register(this, "keyConcern", KeyConcernEvent.class);
        EventBus.getDefault().register(this, "isrefresh", NewItem.class);
        // Arguments must be set before this runs; the menu entity is later forwarded to the news
        // child.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");

    }

    @Override
    protected void initView(View view) {
        childFragmentManager = getChildFragmentManager();
        fragmentTransaction = childFragmentManager.beginTransaction();
    }

    @Override
    protected void afterViewInit() {
        loadHomePage();
    }

    /**
     * 跳转
     */
    public void openNew(PlatformDetailEntity accountEntity) {
        // The isFirst flag marks an entity already handled: it is set true at the end, so a second
        // event carrying the same object does nothing.
        if (!accountEntity.isFirst()) {
            // When a subscribed list is already showing, the account is only marked and the
            // current child stays.
            if (!hasSubscribed) {
                selectedItems.clear();
                selectedItems.add(accountEntity);
                // Uses the same key as loadData, so the subscribed child reads a one-item list
                // here.
                fragmentArgs.putSerializable("att_entity", (Serializable) selectedItems);
                Fragment fragment = new SubscribedPlatformFragment();
                fragment.setArguments(fragmentArgs);
                childFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit();
            }
            accountEntity.setFirst(true);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (currentActivity == null) return;
    }

    /**
     * A change in followed accounts restarts from the home-page check, since the child may need to
     * switch type.
     */
    public void keyConcern(KeyConcernEvent myConcern) {
        loadHomePage();
    }

    /**
     * Goes straight to the subscription list, skipping the home-page check.
     */
    public void isrefresh(NewItem item) {
        loadData();
    }

    private String accountIds;
    /**
     * 刷新数据
     */
    public void loadHomePage() {
        // pageNo and pageSize are never changed in this class, so this always asks for page 1 of
        // 15.
        CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity),
                "",accountIds, pageNo,
                pageSize, PlatformEntity.class, new CmsSubscriber<PlatformEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformEntity platformEntity) {
                        accountIds="";
                        // No home-page data means nothing followed, so the news child is shown
                        // instead of loading subscriptions.
                        if (platformEntity.getList().getData().size() == 0) {
                            hasSubscribed = false;
                            fragmentArgs.putSerializable("entity", menuEntity);
                            currentFragment = new PlatformNewsFragment();
                            currentFragment.setArguments(fragmentArgs);
                            // Uses add here, while loadData uses replace for both kinds of child.
                            childFragmentManager.beginTransaction().add(R.id.fl_content, currentFragment).commit();
                        } else {
                            loadData();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (pageNo != 1) {
                            accountIds="";
                        }
                    }
                });
    }
    /**
     * Fetches page 1 of the member's subscriptions and puts in the subscribed child when the list
     * is non-empty or changed, otherwise the news child.
     */
    private void loadData() {
        CTMediaCloudRequest.getInstance().requestOASubscribeList(
                AccountUtils.getMemberId(currentActivity), pageNo,
                pageSize, "", "0","", PlatformListEntity.class,
                new CmsSubscriber<PlatformListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformListEntity entity) {
                        if (entity.getData().size() > 0) {
                            hasSubscribed = true;
                            // A size difference alone marks a change, e.g. 3 stored entries
                            // against 4 returned; with 3 against 3 the loop below decides.
                            listChanged = subscribedItems.size()!=entity.getData().size();
                            // Only when sizes match is each entry compared by account id; a list
                            // that has not changed keeps the child as it is.
                            if (subscribedItems.size()==entity.getData().size()){
                                for (int i=0;i<subscribedItems.size();i++){
                                    if (!subscribedItems.get(i).getAccountId().equals(entity.getData().get(i).getAccountId())){
                                        listChanged =true;
                                    }
                                }
                            }
                            if (!listChanged){
                                return;
                            }
                            // The stored copy is refreshed before the new child is built, so the
                            // next reply is compared against this one.
                            subscribedItems.clear();
                            subscribedItems.addAll(entity.getData());
                            // The reply's own list goes into the bundle, not subscribedItems.
                            fragmentArgs.putSerializable("att_entity", (Serializable) entity.getData());
                            currentFragment = new SubscribedPlatformFragment();
                            currentFragment.setArguments(fragmentArgs);
                            fragmentTransaction = childFragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_content, currentFragment).commit();
                        } else {
                            // An empty subscription list falls back to the news child, replacing
                            // whatever child is shown.
                            hasSubscribed = false;
                            fragmentArgs.putSerializable("entity", menuEntity);
                            currentFragment = new PlatformNewsFragment();
                            currentFragment.setArguments(fragmentArgs);
                            fragmentTransaction = childFragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_content, currentFragment).commit();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (pageNo != 1) {
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every registration made in initData, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
