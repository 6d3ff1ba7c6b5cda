/*
 * Hosts the app's bottom tabs. initView sends each tab's click to onClick, which swaps a new
 * fragment into main_content for the tapped tab. The "my" tab instead starts FiveMyActivity and
 * leaves the frame unchanged. afterViewInit shows the TV tab first. initData also requests the
 * start configuration and stores it in AppData; a failed request is silently dropped.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.officialaccount.platform.PlatformContainerFragment;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.fragments.AppleMomentsFrm;
import com.drabetro.cloud.fragments.LocalFlutterFragment;
import com.drabetro.cloud.fragments.TVMainFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.valdanix.akesu.R;

/**
 * The launcher: a content frame above a row of tabs, each showing one of the app's top-level
 * pages; "my" opens the member's page. It requests the start configuration once, for AppData.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Menu ids handed to the tab fragments: the moments and platform tabs get theirs as the string
     * menuid of a MenuChildEntity, the legal-aid tab as an int "menuId" argument.
     */
    private static final String MOMENTS_MENU_ID = "1001";
    private static final int LEGAL_AID_MENU_ID = 1003;
    private static final String PLATFORM_MENU_ID = "1004";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CTMediaCloudRequest.getInstance().requestStartConfig(SplashStartEntity.class, new CmsSubscriber<SplashStartEntity>(this) {
            @Override
            public void onSuccess(SplashStartEntity data) {
                AppData.getInstance().setSplashStartEntity(data);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    protected void initView() {
        for (int id : new int[]{R.id.tab_tv, R.id.tab_moments, R.id.tab_legal_aid, R.id.tab_platform, R.id.tab_my}) {
            findView(id).setOnClickListener(this);
        }
    }

    @Override
    protected void afterViewInit() {
        // Calls onClick directly with the TV tab's view, so the first screen goes through the same
        // replace path as a tap.
        onClick(findView(R.id.tab_tv));
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new fragment and a new Bundle. The TV tab gets an empty Bundle, and
        // any id other than the four named ones also falls through to the TV fragment.
        Bundle args = new Bundle();
        Fragment fragment;
        int id = v.getId();
        if (id == R.id.tab_my) {
            // Returns before the replace, so the fragment under the tabs stays as it was while the
            // member page is open.
            startActivity(new Intent(this, FiveMyActivity.class));
            return;
        } else if (id == R.id.tab_moments) {
            fragment = new AppleMomentsFrm();
            args.putSerializable("entity", menu(MOMENTS_MENU_ID, R.string.apple_moment_title));
        } else if (id == R.id.tab_legal_aid) {
            fragment = new LocalFlutterFragment();
            args.putInt("menuId", LEGAL_AID_MENU_ID);
        } else if (id == R.id.tab_platform) {
            fragment = new PlatformContainerFragment();
            args.putSerializable("entity", menu(PLATFORM_MENU_ID, R.string.shi_liu_hao));
        } else {
            fragment = new TVMainFragment();
        }
        fragment.setArguments(args);
        // replace drops the previous tab's fragment, so switching back to a tab shows a fresh
        // instance rather than the old one.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    /**
     * Builds the minimal entity the moments and platform fragments read from "entity", with only
     * id and name set. For example, menu("1001", R.string.apple_moment_title) gives menuid "1001"
     * and that string's text as the name.
     */
    private MenuChildEntity menu(String menuId, int nameRes) {
        MenuChildEntity entity = new MenuChildEntity();
        entity.setMenuid(menuId);
        entity.setName(getString(nameRes));
        return entity;
    }
}
