/*
 * Shows a fixed list of accounts. initData reads them from the fragment's arguments when the
 * fragment is created, and initView, which BaseFragment always runs after that, fills a vertical
 * RecyclerView with them in one go. Nothing loads later, so afterViewInit and onClick are empty.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.platform.adapter.SubscribedPlatformAdapter;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.valdanix.akesu.R;

import java.util.List;

/**
 * The accounts of the "att_entity" argument, each row with its own follow button.
 */
public class SubscribedPlatformFragment extends BaseFragment {
    private List<PlatformDetailEntity> accounts;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribed_platform;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must be created with arguments, since getArguments() is null otherwise and
        // this line throws; the element type is unchecked, so a wrong list only fails when an
        // element is used.
        accounts = (List<PlatformDetailEntity>) getArguments().getSerializable("att_entity");
    }

    @Override
    protected void initView(View view) {
        RecyclerView listView = findView(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(currentActivity));
        SubscribedPlatformAdapter adapter = new SubscribedPlatformAdapter(currentActivity, null);
        listView.setAdapter(adapter);
        // The list is added after the adapter is attached, so the rows appear as soon as the view
        // is laid out.
        adapter.appendToList(accounts);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
