/*
 * Pages a channel's schedule by date for a ViewPager. Each date becomes a new ProgramFragment
 * whose arguments carry the channel name and the day. The fragment requests that day's programmes
 * when its view is created and lists them as text rows. LoadingView covers the loading, empty and
 * failed states, and its failed-state click repeats the same request.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvProgramEntity;
import com.drabetro.cloud.entities.TvProgramListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.valdanix.akesu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per date, each listing the channel's programmes of that date.
 */
public class ProgramPagerAdapter extends FragmentStatePagerAdapter {
    private final List<TvBroadcastDateEntity> dates;
    private final String channelName;

    /**
     * Null dates give zero pages, and a null channel item makes every page's "channelName" null.
     * The list is kept by reference, not copied.
     */
    public ProgramPagerAdapter(FragmentManager fm, ArrayList<TvBroadcastDateEntity> dates, TvBroadcastItemEntity itemEntity) {
        super(fm);
        this.dates = dates != null ? dates : new ArrayList<TvBroadcastDateEntity>();
        channelName = itemEntity != null ? itemEntity.getName() : null;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter saves each page's arguments with its fragment state, so the
        // channel and day travel in this Bundle and come back with a restored page.
        Bundle args = new Bundle();
        args.putString("channelName", channelName);
        args.putString("day", dates.get(position).getDay());
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The programmes of one channel and date ("channelName", "day" yyyy-MM-dd), start time first. */
    public static class ProgramFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_program_list, container, false);
            final ListView listView = view.findViewById(R.id.program_list);
            final LoadingView loadingView = view.findViewById(R.id.loading_view);
            // A retry from the failed state runs the same load on the same list and loading views.
            loadingView.setFailedClickListener(() -> load(listView, loadingView));
            load(listView, loadingView);
            return view;
        }

        private void load(final ListView listView, final LoadingView loadingView) {
            // Runs on first creation and on each retry. requireArguments throws without arguments,
            // which getItem always supplies.
            loadingView.showLoading();
            CTMediaCloudRequest.getInstance().requestTvProgramList(requireArguments().getString("channelName"),
                    requireArguments().getString("day"), TvProgramListEntity.class,
                    new CmsSubscriber<TvProgramListEntity>(getContext()) {
                        @Override
                        public void onSuccess(TvProgramListEntity entity) {
                            List<String> rows = new ArrayList<>();
                            // A null response or a null list counts as no programmes, which ends
                            // in the empty state.
                            if (entity != null && entity.getList() != null) {
                                for (TvProgramEntity program : entity.getList()) {
                                    // Each row is the start time, two spaces, then the name:
                                    // start_time "19:00" and name "News" give "19:00  News".
                                    rows.add(program.getStart_time() + "  " + program.getName());
                                }
                            }
                            listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
                            // No rows goes to showEmpty and any rows to stopLoading; the adapter
                            // is set in both cases.
                            if (rows.isEmpty()) {
                                loadingView.showEmpty();
                            } else {
                                loadingView.stopLoading();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failure leaves the list's earlier adapter in place and shows the
                            // failed state, whose listener set in onCreateView reloads.
                            loadingView.showFailed();
                        }
                    });
        }
    }
}
